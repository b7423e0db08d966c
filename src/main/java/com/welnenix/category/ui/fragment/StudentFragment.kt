/*
 * Shows a grid of students for one activity and opens a student's user center when one is tapped.
 * newInstance stores the type and activity ID in the arguments, and onCreateView reads them back
 * before the base view is built. init then creates the presenter and requests data, builds the
 * adapter, and attaches the click listener. The presenter reports back through studentResult,
 * which fills the adapter.
 */
package com.welnenix.category.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView

import com.alibaba.android.arouter.launcher.ARouter
import com.welnenix.category.R
import com.welnenix.category.model.net.response.StudentResponse
import com.welnenix.category.presenter.StudentPresenter
import com.welnenix.category.ui.adapter.StudentAdapter
import com.welnenix.category.view.StudentIView
import com.welnenix.component.base.BaseFragment

class StudentFragment : BaseFragment(),StudentIView {
    override fun studentResult(studentResponse: StudentResponse) {
       // An empty result leaves the adapter's current contents unchanged.
       if (studentResponse.result.size>0){
           studentAdapter!!.setData(studentResponse.result, visibleMode!!)
       }
    }

    private var studentType:Int? = null
    private var activityID: String? = null
    /**
     * Passed to the adapter on every result, so each fresh result shows this count, which starts
     * at 15.
     */
    private var visibleMode: Int? = VISIBLEMODE_PART
    private var studentAdapter: StudentAdapter? = null
    private var mStudentPresenter: StudentPresenter? = null

    companion object StaticParams {
        const val TYPE_XUANKE = 1
        const val TYPE_SHANGKE = 2
        const val TYPE_MOSHENG = 3

        const val VISIBLEMODE_PART = 15
        const val VISIBLEMODE_TOTAL = 30
        /**
         * type must not be null, or the !! throws a NullPointerException before any arguments are
         * built.
         */
        fun newInstance(type: Int?, activityID: String?): StudentFragment {
            val args = Bundle()
            args.putInt("type", type!!)
            args.putString("activity_id",activityID)
            val fragment = StudentFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Requires arguments set through newInstance; a missing "type" key yields 0 from getInt.
        studentType = arguments!!.getInt("type")
        activityID = arguments!!.getString("activity_id")
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun layoutID(): Int {
        return R.layout.fragment_student
    }

    override fun init(view: View?) {
        initData()
        initView()
        initListener()
    }

    private fun initData(){
        mStudentPresenter = StudentPresenter(this)
        mStudentPresenter!!.getStudent(studentType,activityID)
    }
    private fun initView() {
        studentAdapter = StudentAdapter(activity!!,R.layout.fragment_student_item)
        val gridView = view!!.findViewById<GridView>(R.id.grid_view_student)
        gridView.adapter = studentAdapter
    }

    // Opens the user center page of the tapped student
    private fun initListener() {
        val gridView = view!!.findViewById<GridView>(R.id.grid_view_student)
        gridView.onItemClickListener = object :AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, position: Int, id: Long) {

                // The userId of the adapter item at the tapped position is passed to the route as
                // a string.
                val userId = studentAdapter!!.getItem(position).userId
                ARouter.getInstance()
                        .build("/user/center")
                        .withString("userId", userId.toString())
                        .navigation(context!!)

            }
        }
    }

    /**
     * Changes only the adapter's count; visibleMode stays at its current value, so a later
     * studentResult passes that value to the adapter again.
     */
    fun seeMoreStudent(){
        studentAdapter!!.initCount(VISIBLEMODE_TOTAL)
    }

}
