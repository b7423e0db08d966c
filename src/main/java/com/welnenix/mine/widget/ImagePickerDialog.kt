/*
 * Shows a bottom dialog with camera, album and cancel entries and reports the user's choice to an
 * ImagePickerListener. Callers hand over the listener through initDialog, which also shows the
 * dialog. Every tap dismisses the dialog before any callback runs.
 */
package com.welnenix.mine.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.welnenix.mine.R
import com.welnenix.uikit.widget.dialog.BaseDialog

/**
 * Bottom sheet offering the camera or the album as the source of a new avatar.
 */
class ImagePickerDialog(context: Context) : BaseDialog(context, -1, -2, Gravity.BOTTOM), View.OnClickListener {
    private var mListener: ImagePickerListener? = null

    override fun layoutID(): Int = R.layout.dialog_image_picker

    override fun setView() {
        window!!.setWindowAnimations(R.style.dilaog_bottom_animation)
        findViewById<TextView>(R.id.tv_picker_camera).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_picker_album).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_picker_cancel).setOnClickListener(this)
    }

    fun initDialog(cxt: Context, listener: ImagePickerListener) {
        mListener = listener
        show()
    }

    /**
     * Dismissal comes first for all three entries. Cancel only dismisses, and with no listener
     * set, the camera and album taps do nothing more than that.
     */
    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
            R.id.tv_picker_camera -> mListener?.onCamera()
            R.id.tv_picker_album -> mListener?.onAlbum()
        }
    }

    interface ImagePickerListener {
        fun onCamera()
        fun onAlbum()
    }
}
