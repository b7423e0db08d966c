/*
 * Builds the category screen: a ViewPager of three child list pages with a tab indicator above it,
 * header buttons, and an advertising banner. init runs initView first, so the title and fragment
 * lists are filled before the navigator and the pager adapter read them. It then sets up the tabs,
 * wires the header clicks and requests banner data. Finally it fetches the user service and
 * attaches the pager adapter. Header clicks route through ARouter, and the banner is started and
 * paused along with the fragment's resume and pause.
 */
package app.welnenix.main.ui.fragment.category

import android.content.Context
import android.graphics.Color
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import app.welnenix.main.R
import app.welnenix.main.model.net.MainApi
import app.welnenix.main.model.net.request.BannerAdRequest
import app.welnenix.main.widget.BannerView

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.component.base.BaseFragment
import com.welnenix.component.base.view.MagicViewPagerAdapter
import com.welnenix.component.provider.UserProvider
import com.welnenix.component.utils.Utils
import com.welnenix.component.utils.ViewUtils
import com.welnenix.uikit.widget.magicindicator.MagicIndicator
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 *分类
 */
class CategoryFragment : BaseFragment(), View.OnClickListener {
    /**
     * Child pages in tab order; entry i pairs with mTitleList[i] and was created with index i.
     */
    private val mFragments: MutableList<Fragment> = mutableListOf()
    /**
     * Tab titles; its size is the tab count the navigator reports.
     */
    var mTitleList = arrayListOf<String>()
    private var mViewPagerAdapter : MagicViewPagerAdapter? = null
    private var mCommonNavigator:CommonNavigator?= null
    /**
     * Looked up in init and read by onClick to check the login token.
     */
    private var userProvider:UserProvider? = null

    override fun layoutID(): Int
            = R.layout.fragment_category

    override fun init(view: View?) {
        initView()
        initMagicIndicator()
        initListener()
        getBannerAd()

        userProvider = ARouter.getInstance().build("/login/userservice/info").navigation() as UserProvider
        // Receives the same lists initView filled, so pages and titles stay in one order.
        mViewPagerAdapter = MagicViewPagerAdapter(childFragmentManager, mFragments, mTitleList)
        requireView().findViewById<ViewPager>(R.id.viewpager_category).adapter = mViewPagerAdapter
    }

    private fun initView(){
        // Clearing first keeps exactly three entries in each list if init runs again on this
        // instance.
        mTitleList.clear()
        mTitleList.add(activity!!.resources.getString(R.string.category_title_recommend))
        mTitleList.add(activity!!.resources.getString(R.string.category_title_latest))
        mTitleList.add(activity!!.resources.getString(R.string.category_title_popular))
        mFragments.clear()
        // Indices 0, 1 and 2 line up with the three titles added above.
        mFragments.add(CategoryChildFragment().getInstance(0))
        mFragments.add(CategoryChildFragment().getInstance(1))
        mFragments.add(CategoryChildFragment().getInstance(2))

        ViewUtils.expandViewTouchDelegate(requireView().findViewById<TextView>(R.id.tv_personal_home))
    }

    private fun initMagicIndicator(){
        mCommonNavigator = CommonNavigator(activity)
        mCommonNavigator!!.isAdjustMode = true

      mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                // index is the tab position, which is also the pager page index.
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 14f
                simplePagerTitleView.normalColor = Color.BLACK
                // The second normalColor assignment overrides Color.BLACK set just above.
                simplePagerTitleView.selectedColor = resources.getColor(R.color.app_color_primary)
                simplePagerTitleView.normalColor = resources.getColor(R.color.app_color_txt)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        // Tapping a tab moves the pager to the same position.
                        requireView().findViewById<ViewPager>(R.id.viewpager_category).currentItem = index
                    }

                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setMode(2)
                // Sizes are given in dp and converted to pixels for the screen: the line is 2dp
                // tall, 30dp wide, with 3dp rounded corners.
                indicator.setLineHeight(Utils.dp2px(activity, 2).toFloat())
                indicator.setLineWidth(Utils.dp2px(activity, 30).toFloat())
                indicator.setRoundRadius(Utils.dp2px(activity, 3).toFloat())
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.app_color_primary)
                )
                return indicator
            }
        }
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = null
        requireView().findViewById<MagicIndicator>(R.id.magic_indicator).navigator = mCommonNavigator

        // Binding forwards the pager's scroll and page-selection events to the indicator, so the
        // line follows swipes as well as tab taps.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magic_indicator), requireView().findViewById(R.id.viewpager_category))

        // With three pages, a limit of 3 keeps every child page alive, so switching tabs does not
        // tear one down and trigger its load again.
        requireView().findViewById<ViewPager>(R.id.viewpager_category).offscreenPageLimit = 3
    }

    private fun initListener(){
        requireView().findViewById<TextView>(R.id.tv_personal_home).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_search).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_category).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_personal_home -> {
                // A blank token (empty or only whitespace) sends the user to the login page;
                // otherwise the personal center opens.
                if (userProvider!!.getToken().isBlank()) {
                    ARouter.getInstance().build("/login/page").navigation()
                }else{
                    ARouter.getInstance().build("/host/pserson/center").navigation()
                }

            }
            //搜索
            R.id.ll_search -> {
                // Opens search with searchType 1 and an empty keyword.
                ARouter.getInstance().build("/category/search")
                    .withInt("searchType", 1)
                    .withString("keyword","")
                    .navigation()
            }

            R.id.tv_category ->{
                ARouter.getInstance().build("/category/item/search").navigation()
            }
        }
    }

    private fun getBannerAd(){
        // Only a response whose isOk() is true fills the banner; the error handler is empty, so a
        // failed request leaves the banner unchanged.
        MainApi.reqBannerAd("/api/v1/adverst/getAdverstsBySite", BannerAdRequest(1))
            .subscribe({
                if (it.isOk()){
                    requireView().findViewById<BannerView>(R.id.banner)
                        .setBannerData(it.result)
                }
            },
            {})

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        // Starting on resume and pausing on pause ties the banner to the fragment's foreground
        // state.
        requireView().findViewById<BannerView>(R.id.banner).onBannerStart()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<BannerView>(R.id.banner).onBannerPause()
    }

}
