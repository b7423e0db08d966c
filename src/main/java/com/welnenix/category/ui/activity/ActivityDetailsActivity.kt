/*
 * Shows one activity: a cover or player on top, with intro, catalogue and comment pages in a
 * tabbed pager below. The presenter loads the detail once the pager is ready, and activityDetail
 * pushes that one result into the cover, the player and all three pages; a "refresh_activity"
 * broadcast repeats the load. Starting a lesson swaps the cover for the player. On destroy the
 * last lesson and the player's duration go to the history.
 */
package com.welnenix.category.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.welnenix.category.R
import com.welnenix.category.model.net.response.ActivityDetailResponse
import com.welnenix.category.presenter.ActivityDetailPresenter
import com.welnenix.category.ui.fragment.DetailCatalogueFragment
import com.welnenix.category.ui.fragment.DetailCommentFragment
import com.welnenix.category.ui.fragment.DetailIntroFragment
import com.welnenix.category.view.ActivityDetailIView
import com.welnenix.category.widget.PlayerVideoView
import com.welnenix.component.base.BaseActivity
import kotlinx.android.synthetic.main.activity_activity_details.*

/**
 * 活动详情: the cover (or the player once a lesson plays) over the intro, catalogue and comment tabs.
 */
@Route(path = "/category/detail/order")
class ActivityDetailsActivity : BaseActivity(), ActivityDetailIView {

    // Stays "" if the route does not pass it; it is the key of every detail load.
    @JvmField
    @Autowired(name = "activity_id")
    var activityId = ""
    // True when absent; it is passed to the cover and the intro on every load.
    @JvmField
    @Autowired(name = "activity_is_show_player")
    var isShowPlayer = true

    private lateinit var presenter: ActivityDetailPresenter
    // After a recreation the fragment manager has already restored the pages; those are reused.
    private val intro by lazy { supportFragmentManager.findFragmentByTag(pageTag(0)) as? DetailIntroFragment ?: DetailIntroFragment() }
    private val catalogue by lazy { supportFragmentManager.findFragmentByTag(pageTag(1)) as? DetailCatalogueFragment ?: DetailCatalogueFragment() }
    private val comment by lazy { supportFragmentManager.findFragmentByTag(pageTag(2)) as? DetailCommentFragment ?: DetailCommentFragment() }
    // The lesson sent to the history: "" until a detail loads, then the first lesson, then
    // whichever lesson played last.
    private var lessonId = ""

    // Booking or paying elsewhere sends "refresh_activity"; the detail is loaded again.
    private val refresh = object : BroadcastReceiver() {
        // Reloads by activityId. Since activityDetail only fills lessonId when it is empty, a
        // lesson already played stays the one recorded.
        override fun onReceive(context: Context?, intent: Intent?) = presenter.getActivityDetail(activityId)
    }

    override fun layoutID() = R.layout.activity_activity_details

    // Matches the tag FragmentPagerAdapter gives its pages, e.g. position 1 becomes
    // "android:switcher:" + the pager id + ":1". The lookups above only find restored pages while
    // this format and vp_detail's id stay the same.
    private fun pageTag(position: Int) = "android:switcher:${R.id.vp_detail}:$position"

    override fun initView() {
        val pages = listOf<Fragment>(intro, catalogue, comment)
        val titles = intArrayOf(R.string.activity_detail_tab_intro, R.string.activity_detail_tab_catalogue, R.string.activity_detail_tab_comment)
        // A limit equal to the page count keeps every page's view alive, so no page is torn down
        // and rebuilt while swiping.
        vp_detail.offscreenPageLimit = pages.size
        vp_detail.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            // Returns the held instances; the adapter only asks for a position that has no
            // fragment under its tag yet.
            override fun getItem(position: Int) = pages[position]
            override fun getCount() = pages.size
            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        tab_detail.setupWithViewPager(vp_detail)
    }

    override fun initListener() {
        catalogue.setPlayerVideoListener(object : DetailCatalogueFragment.VideoPlayerCallback {
            override fun onStart() {}
            // The catalogue has already fetched the play data. The cover is swapped out and this
            // lesson recorded before playback starts.
            override fun onPlayer(activityDetailsId: String, audition: Boolean, token: String, videoId: String) {
                showPlayer(activityDetailsId)
                player_video.startPlayerVideo(activityDetailsId, audition, videoId, token)
            }
            override fun onFailed(msg: String) = showToast(msg)
        })
        // Here the player fetches and starts the lesson itself, and the cover is only swapped out
        // on success. A null lesson id records "", which the next detail load replaces with the
        // first lesson.
        player_preview.setPlayerIconClickListener { lesson ->
            player_video.playerVideo(lesson, object : PlayerVideoView.PlayerCallback {
                override fun onPlayerSuccess() = showPlayer(lesson.id ?: "")
                override fun onFalied(msg: String?) = showToast(msg)
            })
        }
        // Removed in onDestroy, so the receiver lives exactly as long as the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(refresh, IntentFilter("refresh_activity"))
    }

    override fun initData() {
        presenter = ActivityDetailPresenter(this)
        // Asked once the pager is attached and has made the tabs' views, which the detail fills.
        vp_detail.post { presenter.getActivityDetail(activityId) }
    }

    override fun activityDetail(content: ActivityDetailResponse) {
        // A null result leaves every section as it was. Otherwise, lessons [a, b] with nothing
        // played record "a", and no lessons record "".
        val info = content.result ?: return
        // Viewing the detail is kept in the history as a view of its first lesson, unless a lesson plays.
        if (lessonId.isEmpty()) lessonId = info.activityDetails.firstOrNull()?.id ?: ""
        player_preview.setData(isShowPlayer, info)
        player_video.setData(info)
        intro.setData(isShowPlayer, info)
        catalogue.setCataLogue(info)
        comment.setData(info)
    }

    private fun showPlayer(lesson: String) {
        lessonId = lesson
        player_preview.visibility = View.GONE
        player_video.visibility = View.VISIBLE
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refresh)
        // If no detail ever loaded, lessonId is still "" and is passed as is.
        presenter.addToHistory(lessonId, player_video.playerDuration)
        super.onDestroy()
    }
}
