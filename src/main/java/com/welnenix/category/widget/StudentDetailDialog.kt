/*
 * Shows a bottom-anchored dialog with three tabbed StudentFragment pages for one activity ID,
 * switched by a ViewPager and a MagicIndicator tab strip. newInstance puts the ID in the
 * arguments, onCreate reads it back, onCreateView inflates the layout and finds the pager and
 * indicator, and onViewCreated builds titles and fragments, swaps in any fragments saved by
 * onSaveInstanceState, wires the tab strip and listeners, then attaches the adapter. mTitleList
 * and mFragments share index order, so tab i shows title i and fragment i. Tapping the see-more
 * text expands all three fragments and grows the pager from 270 to 460 dp.
 */
package com.welnenix.category.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.category.R
import com.welnenix.category.ui.fragment.StudentFragment
import com.welnenix.component.base.view.MagicViewPagerAdapter
import com.welnenix.component.utils.Utils
import com.welnenix.uikit.util.UserHelper
import com.welnenix.uikit.widget.magicindicator.MagicIndicator
import com.welnenix.uikit.widget.magicindicator.ViewPagerHelper
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 学员详情弹窗
 */
class StudentDetailDialog : DialogFragment() {

    companion object StaticParams {
        /**
         * The ID, which may be null, is stored under "activity_id", the key onCreate reads; create
         * the dialog through here, since onCreate asserts that arguments are non-null.
         */
        fun newInstance(
            activityID: String?
        ): StudentDetailDialog {
            val dialogFragment =
                StudentDetailDialog()
            val bundle = Bundle()
            bundle.putString("activity_id", activityID)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }

    private var activityID: String? = null

    private var mCommonNavigator: CommonNavigator? = null

    var oneFragment: StudentFragment? = null
    var twoFragment: StudentFragment? = null
    var threeFragment: StudentFragment? = null
    /**
     * Pages in tab order; filled by initView, rebuilt by restoreFragments, then passed to the
     * adapter in onViewCreated.
     */
    private val mFragments = mutableListOf<Fragment>()
    private lateinit var mViewPagerAdapter: MagicViewPagerAdapter
    private var mTitleList = arrayListOf<String>()
    var mIndicator: MagicIndicator? = null
    var mViewPager: ViewPager? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The no-title feature has to be requested before the dialog's content view is set, which
        // happens after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        var view = inflater.inflate(R.layout.dialog_student_detail, container);
        mViewPager = view.findViewById(R.id.viewpager_student) as (ViewPager)
        mIndicator = view.findViewById(R.id.magic_indicator_student) as (MagicIndicator)
        return view
    }


    /**
     * onCreate runs before onCreateView and onViewCreated, so activityID is set by the time
     * initView hands it to each StudentFragment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        activityID = args!!.getString("activity_id")
    }

    override fun onStart() {
        super.onStart()
        // Styling runs in onStart because the dialog window exists by then; the result is a
        // full-width window pinned to the bottom with its height following the content.
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
            window.setWindowAnimations(R.style.dilaog_bottom_animation)
            val dm = DisplayMetrics()
            if (activity != null) {
                activity!!.windowManager?.run {
                    defaultDisplay.getMetrics(dm)
                    val p = window.attributes
                    p.gravity = Gravity.BOTTOM
                    p.width = ViewGroup.LayoutParams.MATCH_PARENT
                    window.attributes = p
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: initView fills titles and fragments, restoreFragments may replace the
        // fragments, initMagicIndicator reads mTitleList and needs mViewPager, and the adapter is
        // built last from the final mFragments list.
        initView()
        restoreFragments(savedInstanceState)
        initMagicIndicator()
        initListener()
        mViewPagerAdapter = MagicViewPagerAdapter(childFragmentManager, mFragments, mTitleList)
        mViewPager!!.adapter = mViewPagerAdapter


    }
    private fun initView(){
        // Runs on every view creation, so the pager starts at 270 dp again even if it had been
        // expanded before.
        setHeight(270)
        mTitleList.clear()
        mTitleList.add(activity!!.resources.getString(R.string.activity_student_tab_xuanke))
        mTitleList.add(activity!!.resources.getString(R.string.activity_student_tab_shangguo))
        mTitleList.add(activity!!.resources.getString(R.string.activity_student_tab_mosheng))
        mFragments.clear()
        oneFragment = StudentFragment.newInstance(1, activityID)
        twoFragment = StudentFragment.newInstance(2, activityID)
        threeFragment = StudentFragment.newInstance(3, activityID)
        mFragments.add(oneFragment!!)
        mFragments.add(twoFragment!!)
        mFragments.add(threeFragment!!)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each attached fragment is saved under "student_fragment_0" to "student_fragment_2" by
        // its position, the same keys restoreFragments reads back.
        listOf(oneFragment, twoFragment, threeFragment).forEachIndexed { i, f ->
            if (f != null && f.isAdded) childFragmentManager.putFragment(outState, "student_fragment_$i", f)
        }
    }

    private fun restoreFragments(state: Bundle?) {
        if (state == null) return
        // A saved fragment found in the state replaces the one initView just created, so the pager
        // reuses the instance the child FragmentManager restored; a missing key or another type
        // keeps the fresh instance.
        oneFragment = childFragmentManager.getFragment(state, "student_fragment_0") as? StudentFragment ?: oneFragment
        twoFragment = childFragmentManager.getFragment(state, "student_fragment_1") as? StudentFragment ?: twoFragment
        threeFragment = childFragmentManager.getFragment(state, "student_fragment_2") as? StudentFragment ?: threeFragment
        mFragments.clear()
        mFragments.add(oneFragment!!)
        mFragments.add(twoFragment!!)
        mFragments.add(threeFragment!!)
    }

    private fun initMagicIndicator() {
        mCommonNavigator = CommonNavigator(activity)
        // 这个应该是自适应模式
        mCommonNavigator!!.adjustMode = true
        // The tab count follows mTitleList, so titles and pages stay in step only while both lists
        // hold three entries.
        mCommonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView =
                    SimplePagerTitleView(context)
                // 设置文本
                simplePagerTitleView.text = mTitleList[index]
                // 字体大小
                simplePagerTitleView.textSize = 14f
                // 未选中颜色
                simplePagerTitleView.normalColor = Color.BLACK
                // 选中颜色
                simplePagerTitleView.selectedColor = resources.getColor(R.color.app_color_primary)
                // This later assignment is the one in effect, so unselected titles use
                // app_color_txt.
                simplePagerTitleView.normalColor = resources.getColor(R.color.app_color_txt)

                // 点击事件
                simplePagerTitleView.setOnClickListener { mViewPager!!.currentItem = index }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator =
                    LinePagerIndicator(context)
                // 线条使用固定宽度
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                // Line height, width and corner radius are given in dp and converted to pixels
                // through Utils.dp2px.
                indicator.lineHeight = Utils.dp2px(activity!!, 2).toFloat()
                indicator.lineWidth = Utils.dp2px(activity!!, 30).toFloat()
                indicator.roundRadius = Utils.dp2px(activity!!, 3).toFloat()
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(resources.getColor(R.color.app_color_primary))
                return indicator
            }
        }
        mIndicator!!.navigator = null
        mIndicator!!.navigator = mCommonNavigator
        ViewPagerHelper.bind(mIndicator, mViewPager)
        // With three pages, a limit of 3 keeps every page created while the dialog is open, so the
        // see-more click can reach all fragments.
        mViewPager!!.offscreenPageLimit = 3
    }
    private fun initListener(){
        // The see-more text hides itself on click, so the expansion happens once per view; it
        // calls seeMoreStudent on the three fragment fields, which after a restore point to the
        // restored instances.
        view!!.findViewById<TextView>(R.id.tv_see_more).setOnClickListener {
            view!!.findViewById<TextView>(R.id.tv_see_more).visibility = View.GONE
            oneFragment!!.seeMoreStudent()
            twoFragment!!.seeMoreStudent()
            threeFragment!!.seeMoreStudent()
            setHeight(460)
        }
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // 第三个标签页需要登录
                if (position == 2&&!UserHelper.loginStatus()){
                    // Position 2 is the third entry of mFragments; without login the dialog is
                    // closed before routing to "/login/page".
                    dismiss()
                    ARouter.getInstance().build("/login/page").navigation()
                }
            }

        })
    }

    /**
     * hDp is converted from dp to pixels; the cast requires the pager's parent to be a
     * LinearLayout, and reassigning layoutParams requests a new layout so the height change shows.
     */
    private fun setHeight(hDp:Int){
        var params = mViewPager!!.layoutParams as LinearLayout.LayoutParams
        params.height = Utils.dp2px(context, hDp)
        mViewPager!!.layoutParams = params
    }
}
