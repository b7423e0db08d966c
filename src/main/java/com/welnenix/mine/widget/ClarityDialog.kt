/*
 * Shows a bottom dialog with three clarity choices and a cancel option; picking a choice passes
 * the matching Constants clarity value to the ClarityListener and dismisses the dialog. initDialog
 * should be the way it is shown, because it stores the listener before show(), and updateClarity
 * dereferences that listener with !!.
 */
package com.welnenix.mine.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.welnenix.component.common.Constants
import com.welnenix.mine.R
import com.welnenix.uikit.widget.dialog.BaseDialog

class ClarityDialog(context: Context?) : BaseDialog(context, -1, -2, Gravity.BOTTOM),
    View.OnClickListener {
    private var mListener: ClarityListener? = null
    private var mContext: Context? = null
    override fun layoutID(): Int {
        return R.layout.dialog_video_clarity
    }

    override fun setView() {
        window!!.setWindowAnimations(R.style.dilaog_bottom_animation)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        findViewById<TextView>(R.id.tv_clarity_sd).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clarity_hd).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clarity_fhd).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_clarity_cancel).setOnClickListener(this)
    }

    fun initDialog(cxt: Context, listener: ClarityListener) {
        mListener = listener
        mContext = cxt
        show()
    }

    interface ClarityListener {
        fun clarity(clarity: Int)
    }

    override fun onClick(v: View) {
        // Matches the clicked view's id against each option in turn; cancel dismisses without
        // notifying the listener.
        if (v!!.id === R.id.tv_clarity_sd) {
            updateClarity(Constants.CLARITY_SD)
        } else if (v.id === R.id.tv_clarity_hd) {
            updateClarity(Constants.CLARITY_HD)
        } else if (v.id === R.id.tv_clarity_fhd) {
            updateClarity(Constants.CLARITY_FHD)
        } else if (v.id === R.id.tv_clarity_cancel) {
            dismiss()
        }
    }

    private fun updateClarity(c: Int) {
        // Throws if the listener was never set, that is, if the dialog was shown without
        // initDialog.
        mListener!!.clarity(c)
        dismiss()
    }

}
