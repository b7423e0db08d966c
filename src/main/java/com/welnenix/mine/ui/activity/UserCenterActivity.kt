/*
 * Shows a user's profile page. On open it builds five tab pages from the launch extras, and it
 * hides the follow and contact buttons when the shown id equals the signed-in user's id. On every
 * resume it fetches the profile and the follow state again. The focus button's view tag holds the
 * follow state: isFllower, addFollow and cancelFollow write it, and onClick reads it to choose
 * which request to send. Profile data that comes back is also added once per id to the chat
 * manager's contact map and database.
 */
package com.welnenix.mine.ui.activity

import android.content.Intent
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.baijiayun.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.hyphenate.manager.EMManager
import com.hyphenate.manager.db.EMDBManager
import com.hyphenate.manager.domain.RobotUser
import com.welnenix.app.GlideApp
import com.welnenix.component.base.BaseActivity
import com.welnenix.component.base.BaseAppli
import com.welnenix.component.common.UserPreferences
import com.welnenix.component.utils.DecimalUtils
import com.welnenix.component.utils.LogUtils
import com.welnenix.component.utils.StatusBarUtil
import com.welnenix.mine.R
import com.welnenix.mine.model.net.MineApi
import com.welnenix.mine.model.net.request.FollowRequest
import com.welnenix.mine.model.net.request.UserIdRequest
import com.welnenix.mine.model.net.response.UserStatusResponse
import com.welnenix.mine.ui.fragment.TabBookFragment
import com.welnenix.mine.ui.fragment.TabCertificateFragment
import com.welnenix.mine.ui.fragment.TabDescFragment
import com.welnenix.mine.ui.fragment.TabMeFragment
import com.welnenix.mine.ui.fragment.TabPublishFragment

import kotlin.jvm.JvmField

import java.util.ArrayList

@Route(path = "/user/center")
class UserCenterActivity : BaseActivity(), View.OnClickListener {

    /**
     * These are the two values kept in the focus button's tag. 1 means the user is followed, so a
     * tap unfollows. 2 means the user is not followed, so a tap follows.
     */
    private val TYPE_FOLLWER = 1
    private val TYPE_UNFOLLWER = 2

    /**
     * This is filled from the "userId" intent extra. It is compared with the signed-in user's id
     * to pick the tab titles and button visibility, and it is sent as the target id in every
     * request here.
     */
    @Autowired(name = "userId")
    @JvmField
    var userID: String = ""

    /**
     * This is set from the fetched nickname and passed to the chat screen. It stays empty if the
     * contact button is tapped before the profile request succeeds, or if no nickname comes back.
     */
    private var userNickName = ""

    override fun layoutID(): Int {
        return R.layout.activity_center_user
    }

    override fun initView() {
        setupToolbar()
        setupViewPager()
        setupCollapsingToolbar()
        val focusTextView = findViewById<android.widget.TextView>(R.id.tv_title_focus)
        // The button starts in the not-followed state, so a tap before isFllower answers sends a
        // follow request.
        focusTextView.tag = TYPE_UNFOLLWER
        StatusBarUtil.setColor(this, resources.getColor(R.color.transparent_50))
    }

    private fun setupToolbar() {
        val toolbar = findViewById<android.support.v7.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
    }

    private fun setupViewPager() {
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        // The pager is filled first and then linked to the tabs, so each tab reads its title from
        // the adapter's getPageTitle.
        setupViewPager(viewPager)
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        tabLayout.setupWithViewPager(this.findViewById(R.id.viewpager))
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = ViewPagerAdapter(supportFragmentManager)
        val tabMeFragment = TabMeFragment()
        val tabDiscribeFragment = TabDescFragment()
        val tabCertificateFragment = TabCertificateFragment()
        val tabPublishFragment = TabPublishFragment()
        val tabBookFragment = TabBookFragment()

        // Every tab fragment gets the activity's launch extras as its arguments, so each of them
        // can read the same "userId".
        tabMeFragment.arguments = intent.extras
        tabDiscribeFragment.arguments = intent.extras
        tabCertificateFragment.arguments = intent.extras
        tabPublishFragment.arguments = intent.extras
        tabBookFragment.arguments = intent.extras

        adapter.addFrag(tabMeFragment, resources.getString(R.string.mine_center_tab_about))
        adapter.addFrag(tabDiscribeFragment, resources.getString(R.string.mine_center_tab_desc))
        adapter.addFrag(tabCertificateFragment, resources.getString(R.string.mine_center_tab_certificate))
        // Only the titles of the last two tabs depend on whose profile this is. The order and the
        // count of five pages are the same in both branches.
        if (userID != UserPreferences.getUserInfo().id) {
            adapter.addFrag(tabPublishFragment, resources.getString(R.string.mine_center_tab_publish))
            adapter.addFrag(tabBookFragment, resources.getString(R.string.mine_center_tab_book))
        } else {
            // 自己查看
            adapter.addFrag(tabPublishFragment, resources.getString(R.string.mine_center_tab_my_publish))
            adapter.addFrag(tabBookFragment, resources.getString(R.string.mine_center_tab_my_book))
        }
        viewPager.adapter = adapter
        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        // With five pages, at most four are ever off screen, so a limit of 5 keeps every page
        // alive once it has been created.
        viewpager.offscreenPageLimit = 5
    }

    private fun setupCollapsingToolbar() {
        val collapseToolBar = findViewById<CollapsingToolbarLayout>(R.id.collapse_toolbar)
        collapseToolBar.isTitleEnabled = false
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_title_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title_focus).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_contact_user).setOnClickListener(this)
    }

    override fun initData() {
        // Viewing your own profile hides both the follow and contact buttons. Any other id shows
        // them.
        if (userID == UserPreferences.getUserInfo().id) {
            val focusTextView = findViewById<TextView>(R.id.tv_title_focus)
            focusTextView.visibility = View.GONE
            val contact = findViewById<TextView>(R.id.tv_contact_user)
            contact.visibility = View.GONE
        } else {
            val contact = findViewById<TextView>(R.id.tv_contact_user)
            contact.visibility = View.VISIBLE
            val focusTextView = findViewById<TextView>(R.id.tv_title_focus)
            focusTextView.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View?) {
        // This throws if the click delivers a null view.
        when (v!!.id) {
            R.id.tv_title_back -> {
                finish()
            }
            R.id.tv_title_focus -> {
                // The tag is compared as a boxed Int with equals. Any tag other than 1 counts as
                // not followed and leads to a follow request.
                if (v.tag == TYPE_FOLLWER) {
                    cancelFollow()
                } else {
                    addFollow()
                }
            }
            R.id.tv_contact_user -> {
                // Opens the chat screen as chat type 1, passing the nickname known so far and the
                // shown user's id.
                ARouter.getInstance().build("/welnenixIm/chat/chatActivity")
                        .withInt("chatType", 1)
                        .withString("user_nick_name", userNickName)
                        .withString("userId", userID)
                        .navigation(applicationContext)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, so returning from another screen refreshes the
        // profile and the follow state.
        getStatus()
        isFllower()
    }

    private fun getStatus() {
        val userIdRequest = UserIdRequest().apply {
            id = userID
        }
        MineApi.reqUserInfo(userIdRequest).subscribe({
            // The UI is updated only for an ok response while the activity is still alive. The
            // result is assumed non-null whenever the response is ok. A failed request leaves the
            // page as it was.
            if (it.isOk() && !isFinishing && !isDestroyed) {
                setUserInfo(it.result!!)
            }
        }, {
        })
    }

    private fun setUserInfo(userStatus: UserStatusResponse.UserStatus) {
        // This runs before the null checks below, so missing name, avatar or nickname fields are
        // stored as empty strings.
        addUser(userID, userStatus.userName ?: "", userStatus.headerImage ?: "", userStatus.nickname ?: "")
        userStatus.nickname?.let {
            this.userNickName = it
            val titleTV = findViewById<TextView>(R.id.tv_title_center)
            titleTV.text = userNickName
        }
        userStatus.headerImage?.let {
            GlideApp.with(this)
                    .load(userStatus.headerImage)
                    .error(R.mipmap.icon_default_circle_head)
                    .placeholder(R.mipmap.icon_default_circle_head)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(findViewById<ImageView>(R.id.iv_user_head))
        }
        userStatus.userName?.let {
            findViewById<TextView>(R.id.tv_user_number).text = resources.getString(R.string.mine_center_uid, userStatus.userName)
        }
        // A null or empty title hides the title view. Nothing here makes it visible again.
        userStatus.title?.let { title ->
            if (title.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_user_title).text = userStatus.title
            } else {
                findViewById<TextView>(R.id.tv_user_title).visibility = View.GONE
            }
        } ?: let {
            findViewById<TextView>(R.id.tv_user_title).visibility = View.GONE
        }

        userStatus.maxim?.let {
            findViewById<android.widget.TextView>(R.id.tv_user_sign).text = userStatus.maxim
        }

        // Each of the four counters falls back to "0" when its field is null. Only totalHours is
        // reformatted, through DecimalUtils.fromatTime.
        userStatus.followNumber?.let {
            findViewById<TextView>(R.id.tv_focus_count).text = userStatus.followNumber;
        } ?: let { findViewById<TextView>(R.id.tv_focus_count).text = "0" }

        userStatus.popularity?.let {
            findViewById<TextView>(R.id.tv_fans_count).text = userStatus.popularity;
        } ?: let { findViewById<TextView>(R.id.tv_fans_count).text = "0" }

        userStatus.totalHours?.let {
            findViewById<TextView>(R.id.tv_period_count).text = DecimalUtils.fromatTime(userStatus.totalHours);
        } ?: let { findViewById<TextView>(R.id.tv_period_count).text = "0" }

        userStatus.level?.let {
            findViewById<TextView>(R.id.tv_level_count).text = userStatus.level;
        } ?: let { findViewById<TextView>(R.id.tv_level_count).text = "0" }

        val imageView = findViewById<ImageView>(R.id.iv_user_bg)
        // The background image is loaded through a different Glide entry point, with no
        // placeholder or transform.
        Glide.with(this).load(userStatus.bgImg).into(imageView)
    }

    /**
     * On success the button switches to the followed icon and tag. Any other outcome leaves it
     * unchanged.
     */
    private fun addFollow() {
        MineApi.addFollow(FollowRequest().apply {
            userId = userID
        }).subscribe({
            if (it.isOk()) {
                findViewById<TextView>(R.id.tv_title_focus).setBackgroundResource(R.mipmap.icon_focus_positive)
                findViewById<TextView>(R.id.tv_title_focus).tag = TYPE_FOLLWER
            }
        }, {
        })
    }

    /**
     * This mirrors addFollow. A successful unfollow sets the not-followed icon and tag.
     */
    private fun cancelFollow() {
        MineApi.cancelFollow(FollowRequest().apply {
            userId = userID
        }).subscribe({
            if (it.isOk()) {
                findViewById<TextView>(R.id.tv_title_focus).setBackgroundResource(R.mipmap.icon_focus_negative)
                findViewById<TextView>(R.id.tv_title_focus).tag = TYPE_UNFOLLWER
            }
        }, {
        })
    }

    /**
     * Only an ok response with a true result shows the followed state. A false result, a non-ok
     * response or an error all fall back to the not-followed state.
     */
    private fun isFllower() {
        MineApi.isFollow(userID).subscribe({
            if (it.isOk()) {
                if (it.isResult()) {
                    findViewById<TextView>(R.id.tv_title_focus).setBackgroundResource(R.mipmap.icon_focus_positive)
                    findViewById<TextView>(R.id.tv_title_focus).tag = TYPE_FOLLWER
                } else {
                    findViewById<TextView>(R.id.tv_title_focus).setBackgroundResource(R.mipmap.icon_focus_negative)
                    findViewById<TextView>(R.id.tv_title_focus).tag = TYPE_UNFOLLWER
                }
            } else {
                findViewById<TextView>(R.id.tv_title_focus).setBackgroundResource(R.mipmap.icon_focus_negative)
                findViewById<TextView>(R.id.tv_title_focus).tag = TYPE_UNFOLLWER
            }
        }, {
            findViewById<TextView>(R.id.tv_title_focus).setBackgroundResource(R.mipmap.icon_focus_negative)
            findViewById<TextView>(R.id.tv_title_focus).tag = TYPE_UNFOLLWER
        })
    }

    /**
     * The user is registered only when the chat manager's lookup for this id returns null. The
     * entry is marked as a friend, and its nickname is also used as the remarks name. It is stored
     * both in the in-memory contact map and in the database, and a local "msg_recv_refresh"
     * broadcast is then sent. For an id that already exists, it only logs, so a later nickname or
     * avatar change is not written to the cache.
     */
    fun addUser(userId: String, userName: String, headerImage: String, nickName: String) {
        if (EMManager.getInstance().isExistUser(userId) == null) {
            val userInfo = RobotUser(userId).apply {
                isChecked = false
                avatar = headerImage
                nickname = nickName
                isFriend = 1
                remarksName = nickName
            }
            EMManager.getInstance().contactList[userId] = userInfo
            EMDBManager.getInstance().saveRobotList(userInfo)
            LocalBroadcastManager.getInstance(BaseAppli.getContext().applicationContext)
                    .sendBroadcast(Intent("msg_recv_refresh"))
        } else {
            LogUtils.e("BaseMessageListener", userId + "内存已缓存")
        }
    }

    /**
     * This keeps fragments and titles in two parallel lists that addFrag grows together, so the
     * same position indexes both. All pages must be added before the adapter is set on the pager.
     */
    class ViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager) {

        private val mFragmentList = ArrayList<Fragment>()
        private val mFragmentTitleList = ArrayList<String>()

        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            return mFragmentList.size
        }

        fun addFrag(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        /**
         * A position past the last added page throws IndexOutOfBoundsException.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }
}
