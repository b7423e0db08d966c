/*
 * Personal-centre header that inflates its own layout, shows the user's status in the avatar,
 * nickname and motto, and sends clicks to other screens. A host must call setActivity first,
 * because onClick returns early while no activity is set. setData fills the views and keeps the
 * status for the avatar click. getUnReadNotifyNumber fetches the unread count separately and
 * rewrites the message label.
 */
package com.welnenix.mine.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welnenix.app.GlideApp
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.response.UserStatusResponse
import com.welnenix.mine.ui.activity.EditInfoActivity
import com.welnenix.mine.ui.activity.SysMsgActivity
import com.welnenix.mine.ui.activity.schedule.ScheduleActivity
import com.welnenix.mine.ui.activity.setting.SettingActivity

/**
 * Header of the personal centre: avatar, nickname and motto, plus the links to system messages
 * (with the unread count), the timetable and the settings. The avatar opens the profile editor.
 */
class CenterHeaderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), View.OnClickListener {
    /**
     * Needed to start screens; stays null until setActivity, and while it is null every click is
     * ignored.
     */
    private var mActivity: Activity? = null
    /**
     * Last status passed to setData; while it is null, the avatar click sends null extras.
     */
    private var mStatus: UserStatusResponse.UserStatus? = null
    private val ivAvatar: ImageView
    private val tvNick: TextView
    private val tvMaxim: TextView
    private val tvMsg: TextView

    init {
        // Inflates into this FrameLayout, so the findViewById lookups below must come after it.
        View.inflate(context, R.layout.layout_center_header_view, this)
        ivAvatar = findViewById(R.id.iv_header_avatar)
        tvNick = findViewById(R.id.tv_header_nick)
        tvMaxim = findViewById(R.id.tv_header_maxim)
        tvMsg = findViewById(R.id.tv_header_msg)
        ivAvatar.setOnClickListener(this)
        tvMsg.setOnClickListener(this)
        findViewById<View>(R.id.tv_header_schedule).setOnClickListener(this)
        findViewById<View>(R.id.tv_header_setting).setOnClickListener(this)
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    /**
     * background is a view outside this header. It is loaded only when bgImg is non-empty, so an
     * empty value leaves whatever image it already shows.
     */
    fun setData(status: UserStatusResponse.UserStatus, background: ImageView) {
        mStatus = status
        tvNick.text = status.nickname
        tvMaxim.text = status.maxim
        // The placeholder shows until the image loads, and CircleCrop makes the avatar round.
        GlideApp.with(context).load(status.headerImage).placeholder(R.mipmap.icon_default_circle_head)
            .apply(RequestOptions.bitmapTransform(CircleCrop())).into(ivAvatar)
        if (!TextUtils.isEmpty(status.bgImg)) {
            GlideApp.with(context).load(status.bgImg).into(background)
        }
    }

    /**
     * The Disposable returned by subscribe is not kept, which the suppression permits.
     */
    @SuppressLint("CheckResult")
    fun getUnReadNotifyNumber() {
        MineApi.reqNotifyUnreadNumber().subscribe({
            // A reply that is not ok counts as 0 and shows the plain label; e.g. 5 shows the count
            // label. A network error goes to the empty handler and leaves the label as it was.
            val count = if (it.isOk) it.result else 0
            tvMsg.text = if (count > 0) context.getString(R.string.mine_sys_msg_count, count) else context.getString(R.string.mine_sys_msg)
        }, {
        })
    }

    override fun onClick(v: View) {
        // Clicks that come before setActivity are ignored, since starting a screen needs an
        // Activity.
        val activity = mActivity ?: return
        when (v.id) {
            // Passes the current avatar and nickname to the editor; both are null if setData has
            // not run.
            R.id.iv_header_avatar -> activity.startActivity(Intent(activity, EditInfoActivity::class.java)
                .putExtra(EditInfoActivity.EDIT_INFO_AVATAR, mStatus?.headerImage)
                .putExtra(EditInfoActivity.EDIT_INFO_NICK, mStatus?.nickname))
            R.id.tv_header_msg -> activity.startActivity(Intent(activity, SysMsgActivity::class.java))
            R.id.tv_header_schedule -> activity.startActivity(Intent(activity, ScheduleActivity::class.java))
            R.id.tv_header_setting -> activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }
}
