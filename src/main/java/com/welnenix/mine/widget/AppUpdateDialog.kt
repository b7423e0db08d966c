/*
 * Shows a centered update prompt that can't be cancelled and that reports back through
 * UpdateListener. initDialog stores the listener, fills in the log, picks forced or optional
 * buttons and shows the dialog. Either update button swaps the view to a progress bar and calls
 * startUpdate. The caller then feeds progress to downLoading and finishes with downLoadComplete,
 * which calls installApk and then dismisses. Because the listener is set only in initDialog, it
 * must run before any click or completion call.
 */
package com.welnenix.mine.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.welnenix.mine.R
import com.welnenix.uikit.widget.dialog.BaseDialog

class AppUpdateDialog(context: Context?) : BaseDialog(context, -1, -2, Gravity.CENTER), View.OnClickListener {
    private var mContext: Context? = null
    private var mListener: UpdateListener? = null
    override fun layoutID(): Int {
        return R.layout.dialog_app_update;
    }

    override fun setView() {
        window!!.setWindowAnimations(R.style.defualt_dilaog_animation)
        // With outside touches and back ignored, only the buttons can close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Each time the view is set up, the bar starts from 0.
        findViewById<ProgressBar>(R.id.update_progress)!!.progress = 0
        findViewById<TextView>(R.id.tv_force_yes)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_update_later)!!.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_update_now)!!.setOnClickListener(this)
    }

    val TAG = "UpdateDialog"

    /**
     * @param cxt
     * @param updateLog
     * @param isForce   是否强制更新
     */
    fun initDialog(cxt: Context, updateLog: String, isForce: Boolean, listener: UpdateListener) {
        mListener = listener
        mContext = cxt
        findViewById<TextView>(R.id.tv_update_log)!!.text = updateLog
        // A forced update shows only tv_force_yes, so there is no later option. An optional update
        // shows the ll_force_not group instead.
        if (isForce) {
            findViewById<LinearLayout>(R.id.ll_force_not)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_force_yes)!!.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_force_not)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_force_yes)!!.visibility = View.GONE
        }
        show()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_force_yes -> {
                downLoadApk()
            }
            R.id.tv_update_now -> {
                downLoadApk()
            }
            R.id.tv_update_later -> {
                dismiss()
            }
        }
    }

    /**
     * Hides the choice buttons and the log and shows the downloading section before asking the
     * listener to start.
     */
    private fun downLoadApk() {
        findViewById<TextView>(R.id.tv_force_yes)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_force_not)!!.visibility = View.GONE
        findViewById<TextView>(R.id.tv_update_log)!!.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_downloading)!!.visibility = View.VISIBLE
        mListener!!.startUpdate()
    }

    /**
     * progress:更新的进度，0~100.
     */
    fun downLoading(progress: Int) {
        // Values above 100 are ignored. For example, 101 leaves the bar where it was, while 100
        // fills it.
        if (progress > 100) {
            return
        }
        findViewById<ProgressBar>(R.id.update_progress)!!.progress = progress
    }

    fun downLoadComplete() {
        // installApk runs before the dialog is dismissed.
        mListener!!.installApk()
        dismiss()
    }

    interface UpdateListener {
        fun startUpdate()
        fun installApk()
    }
}
