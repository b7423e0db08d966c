// Stand-in for q.rorbin.verticaltablayout.widget.ITabView of VerticalTabLayout (not on a Maven registry).
package q.rorbin.verticaltablayout.widget;

public interface ITabView {

    /**
     * Empty in this stub, unlike the library's TabIcon and TabBadge, which hold their settings and
     * are made through their own Builder classes.
     */
    class TabIcon {
    }

    class TabBadge {
    }

    class TabTitle {
        public final int selectedColor, normalColor, textSize;
        public final String content;

        private TabTitle(Builder b) {
            selectedColor = b.selectedColor;
            normalColor = b.normalColor;
            textSize = b.textSize;
            content = b.content;
        }

        public static class Builder {
            private int selectedColor = 0xFF000000, normalColor = 0xFF757575, textSize = 16;
            private String content = "";

            public Builder setTextColor(int selectedColor, int normalColor) {
                this.selectedColor = selectedColor;
                this.normalColor = normalColor;
                return this;
            }

            public Builder setContent(String content) {
                this.content = content;
                return this;
            }

            public Builder setTextSize(int sp) {
                this.textSize = sp;
                return this;
            }

            public TabTitle build() {
                return new TabTitle(this);
            }
        }
    }
}
