/*
 * Base for dialogs whose content and window come from a subclass. The constructor loads the layout
 * returned by layoutID(), sets the window animation, a transparent background, the size and the
 * gravity, and makes the dialog cancelable. It then calls setView(). Because setView() runs inside
 * the super constructor, any field a subclass sets in its own constructor or field initializer is
 * not yet set while setView() runs.
 */
package com.welnenix.uikit.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welnenix.framework.R;

/**
 * @Description 公用Dialog基类
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, R.style.Dialog_Standard, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }


    public BaseDialog(Context context, int width, int height, int gravity) {
        this(context, R.style.Dialog_Standard, width, height, gravity);
    }

    BaseDialog(Context context, int sytle, int width, int height, int gravity) {
        super(context, sytle);
        // The content must be set before setView() so that subclasses can find their views with
        // findViewById.
        setContentView(layoutID());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setWindowAnimations(R.style.defualt_dilaog_animation);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        lp.width = width;
        lp.height = height;
        lp.gravity = gravity;
        // The changed width, height and gravity only take effect once the attributes are written
        // back to the window.
        window.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // This is called last, so a subclass can override the animation and the cancel flags set
        // above.
        setView();
    }

    public abstract int layoutID();

    public abstract void setView();


}
