package app.welnenix.main.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.welnenix.uikit.widget.BadgeRadioButton;

/**
 * Tab button whose checked state changes only through check(boolean).
 */
public class TabRadioButtom extends BadgeRadioButton {


    public TabRadioButtom(Context context) {
        super(context);
    }

    public TabRadioButtom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabRadioButtom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * The only route to the real checked state, because this class's setChecked is empty.
     */
    public void check(boolean checked){
        super.setChecked(checked);
    }

    // Checked state only changes through check(boolean)
    @Override
    public void setChecked(boolean checked) {
    }
}
