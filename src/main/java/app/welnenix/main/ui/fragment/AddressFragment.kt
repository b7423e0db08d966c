/*
 * Shows the contacts screen as an expandable list with three group sections (classmates, students,
 * own groups) taken from the group manager, placed under a header view and a title bar. The list
 * is filled in data() and rebuilt whenever a local broadcast carrying one of three actions
 * arrives. A group sync callback posts a redraw to the main thread, and a login_out broadcast
 * empties the adapter. Tapping a child opens a member list or a chat screen through ARouter,
 * chosen by its groupType. Receivers and the sync listener are registered in onCreate and released
 * in onDestroy, so the two must stay paired.
 */
package app.welnenix.main.ui.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView

import app.welnenix.main.R
import app.welnenix.main.model.GroupData
import app.welnenix.main.presenter.AddressPresenter
import app.welnenix.main.ui.adapter.GroupAdapter
import app.welnenix.main.view.AddressIView
import app.welnenix.main.widget.AddressHeadView

import com.alibaba.android.arouter.launcher.ARouter
import com.hyphenate.manager.EMManager
import com.hyphenate.manager.WelnenixEMInfoManager
import com.hyphenate.manager.domain.GroupUser
import com.welnenix.component.base.BaseFragment
import com.welnenix.component.broadcast.LocalBroadCastManager
import com.welnenix.uikit.widget.titlebar.CommonTitleView

import java.util.ArrayList

/**
 * 通讯录
 */
class AddressFragment : BaseFragment(), AddressIView, EMManager.DataSyncListener {
    /**
     * Lazy main-looper handler; onSyncComplete posts through it so notifyDataSetChanged runs on
     * the main thread whatever thread delivers the callback.
     */
    private val mHandler by lazy {
        Handler(Looper.getMainLooper())
    }
    private lateinit var mAddressPresenter: AddressPresenter
    private lateinit var mAddressHeadView: AddressHeadView
    override fun layoutID(): Int = R.layout.fragment_address
    private lateinit var mMsgBroadcastReceiver: MsgBroadcastReceiver
    /**
     * Nullable because the receivers registered in onCreate can fire before init creates the
     * adapter; every use checks for null first.
     */
    private var mGroupAdapter: GroupAdapter?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mMsgBroadcastReceiver = MsgBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("refresh_group_data")
        filter.addAction("login_success")
        filter.addAction("msg_recv_refresh")
        // All three actions lead to MsgBroadcastReceiver, which rebuilds the whole list.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(mMsgBroadcastReceiver, filter)
        EMManager.getInstance().addSyncGroupListener(this)

        // Registered under the key "login_out" through a separate manager, and onDestroy releases
        // it with the same key.
        LocalBroadCastManager.getInstance(context!!).registerBroadcastReceiver("login_out",object :BroadcastReceiver(){
            override fun onReceive(context: Context, intent: Intent) {
                if(mGroupAdapter!=null){
                    mGroupAdapter!!.clear()
                }
            }
        })

    }

    /**
     * The query field is found through the view parameter, while the title bar and list are found
     * through getView(). Both must refer to the same attached root.
     */
    override fun init(view: View?) {
        val query_edit = view!!.findViewById<View>(R.id.query) as EditText
        mAddressPresenter = AddressPresenter(context)
        mAddressPresenter.attachWeakView(this)
        getView()!!.findViewById<CommonTitleView>(R.id.title_bar).setTitleCenterText(this.resources.getString(R.string.contact_title))
        mAddressHeadView = AddressHeadView(context!!)
        getView()!!.findViewById<CommonTitleView>(R.id.title_bar).setLeftImageview(R.mipmap.icon_person_main)
        mGroupAdapter = GroupAdapter(context)
        getView()!!.findViewById<ExpandableListView>(R.id.rlv_group).setGroupIndicator(null)
        getView()!!.findViewById<ExpandableListView>(R.id.rlv_group).setAdapter(mGroupAdapter)
        getView()!!.findViewById<ExpandableListView>(R.id.rlv_group).addHeaderView(mAddressHeadView)
        getView()!!.findViewById<CommonTitleView>(R.id.title_bar).setLeftImgClickListener(object : View.OnClickListener {
            override fun onClick(paramView: View?) {
                ARouter.getInstance().build("/host/pserson/center").navigation(context)
            }
        })
        // Because the field is not focusable, a tap never starts text entry; the click listener
        // below opens the search screen instead.
        query_edit.isFocusable = false
        query_edit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ARouter.getInstance()
                        .build("/welnenixIm/chat/seachgroupActivity").withTransition(R.anim.fade_in, R.anim.fade_out).navigation(context!!)
            }

        })
        getView()!!.findViewById<ExpandableListView>(R.id.rlv_group).setOnChildClickListener(object : ExpandableListView.OnChildClickListener {

            override fun onChildClick(parent: ExpandableListView?, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                // The child is cast to GroupUser and routed by groupType. A schoolmate group
                // passes its id, name and easemob id. A student group opens the member list with
                // is_send_msg set to true. Any other type opens a chat with chatType 2, using
                // easemobGroupId as userId.
                val item = mGroupAdapter!!.getChild(groupPosition, childPosition) as GroupUser
                when {
                    item.groupType == "group_type_schoolmate" -> {
                        ARouter.getInstance().build("/welnenixIm/mystudent/groupmember")
                                .withString("groupId", item.id)
                                .withString("groupName", item.name)
                                .withString("easemob_groupid",item.easemobGroupId)
                                .navigation(context)
                    }
                    item.groupType == "group_type_student" -> {
                        ARouter.getInstance().build("/welnenixIm/chat/groupmember").withBoolean("is_send_msg",true)
                                .withString("groupId", item.id).navigation(context)
                    }
                    else -> {
                        ARouter.getInstance()
                                .build("/welnenixIm/chat/chatActivity")
                                .withInt("chatType", 2)
                                .withString("userId", item.easemobGroupId)
                                .navigation(context)
                    }
                }
                // Returning true marks the click as handled.
                return true
            }
        })


    }

    override fun onResume() {
        super.onResume()
        // mAddressHeadView is lateinit and set only in init, so this check avoids an
        // UninitializedPropertyAccessException if onResume runs first.
        if(this::mAddressHeadView.isInitialized){
             mAddressHeadView.refreshUnreadMsg()
        }
    }
    override fun data() {
        super.data()
        loadGroupData()
    }

    @SuppressLint("CheckResult")
    private fun loadGroupData() {
        // The section order is fixed: index 0 holds classmates, 1 holds students and 2 holds own
        // groups. Adapter group positions follow this order.
        val datalist = ArrayList<GroupData<GroupUser>>()
        val schoolMateGroupList = WelnenixEMInfoManager.getInstance().groupManager().schoolmateGroups
        val groupList = WelnenixEMInfoManager.getInstance().groupManager().studentGroups
        val myGroupList = WelnenixEMInfoManager.getInstance().groupManager().myGroups

        val schoolMateGroupData = GroupData(resources.getString(R.string.text_my_classmate), schoolMateGroupList)
        val groupDataList = GroupData(resources.getString(R.string.text_my_student), groupList)
        val myGroupDataList = GroupData(resources.getString(R.string.text_my_group), myGroupList)
        datalist.add(schoolMateGroupData)
        datalist.add(groupDataList)
        datalist.add(myGroupDataList)
        // If the adapter does not exist yet, for example when a broadcast arrives before init, the
        // built list is dropped and nothing is shown.
        val adapter = mGroupAdapter ?: return
        adapter.setData(datalist)

       val listView = view?.findViewById<ExpandableListView>(R.id.rlv_group) ?: return
       // Expands each group the adapter reports, so all children are visible after every reload.
       for (index in 0 until adapter.groupCount){
           listView.expandGroup(index)
       }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the three registrations made in onCreate, using the same keys and instances.
        LocalBroadCastManager.getInstance(context!!).destroy("login_out")
        EMManager.getInstance().removeSyncGroupListener(this);
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMsgBroadcastReceiver)
    }

    /**
     * A failed sync changes nothing. A successful one only redraws the adapter's current data and
     * does not call loadGroupData.
     */
    override fun onSyncComplete(success: Boolean) {
        if (success) {
            mHandler.post(object : Runnable {
                override fun run() {
                    mGroupAdapter?.notifyDataSetChanged()
                }

            })
        }
    }

    private inner class MsgBroadcastReceiver : BroadcastReceiver() {
        override

        /**
         * Both arguments are ignored, so any of the three registered actions triggers the same
         * full reload.
         */
        fun onReceive(ctx: Context?, intent: Intent?) {
            loadGroupData()
        }
    }

}
