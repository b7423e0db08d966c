package q.rorbin.verticaltablayout;

public final class R {
    private R() {}

    public static final class attr {
        public static final int indicator_color = 0x7f04015c;
        public static final int indicator_corners = 0x7f04015d;
        public static final int indicator_gravity = 0x7f04015e;
        public static final int indicator_width = 0x7f04015f;
        public static final int tab_height = 0x7f040358;
        public static final int tab_margin = 0x7f040359;
        public static final int tab_mode = 0x7f04035a;
        private attr() {}
    }

    public static final class color {
        public static final int colorAccent = 0x7f06008a;
        public static final int colorPrimary = 0x7f06008b;
        public static final int colorPrimaryDark = 0x7f06008c;
        private color() {}
    }

    public static final class drawable {
        public static final int man_01_none = 0x7f080230;
        public static final int man_01_pressed = 0x7f080231;
        public static final int man_02_none = 0x7f080232;
        public static final int man_02_pressed = 0x7f080233;
        public static final int man_03_none = 0x7f080234;
        public static final int man_03_pressed = 0x7f080235;
        public static final int man_04_none = 0x7f080236;
        public static final int man_04_pressed = 0x7f080237;
        private drawable() {}
    }

    public static final class id {
        public static final int fill = 0x7f09018c;
        public static final int fixed = 0x7f090198;
        public static final int left = 0x7f090306;
        public static final int right = 0x7f090444;
        public static final int scrollable = 0x7f0904c1;
        private id() {}
    }

    public static final class layout {
        public static final int item_qtabview = 0x7f0c016b;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f10014c;
        private string() {}
    }

    public static final class styleable {
        public static final int[] VerticalTabLayout = { 0x7f04015c, 0x7f04015d, 0x7f04015e, 0x7f04015f, 0x7f040358, 0x7f040359, 0x7f04035a };
        public static final int VerticalTabLayout_indicator_color = 0;
        public static final int VerticalTabLayout_indicator_corners = 1;
        public static final int VerticalTabLayout_indicator_gravity = 2;
        public static final int VerticalTabLayout_indicator_width = 3;
        public static final int VerticalTabLayout_tab_height = 4;
        public static final int VerticalTabLayout_tab_margin = 5;
        public static final int VerticalTabLayout_tab_mode = 6;
        private styleable() {}
    }
}
