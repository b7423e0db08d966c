/*
 * Shows a bottom-anchored dialog that lists DMR devices from ClingManager and lets the user pick
 * one. initDialog must run before the list does anything, because it builds the DevicesAdapter,
 * binds it to the ListView and attaches the refresh and row-click handlers. The dialog keeps its
 * own deviceList. refreshDeviceList, addDevice and delDevice each change that list, copy it into
 * the adapter with setDevice and then call notifyDataSetChanged. Tapping a row stores that device
 * as ClingManager's selected device, calls the listener and closes the dialog.
 */
package com.welnenix.category.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView

import app.welnenix.cling.entity.ClingDevice
import app.welnenix.cling.entity.ClingDeviceList
import app.welnenix.cling.service.manager.ClingManager
import app.welnenix.cling.util.Utils

import com.welnenix.category.R
import com.welnenix.uikit.widget.dialog.BaseDialog
import com.welnenix.uikit.widget.titlebar.CommonTitleView

class DeviceTVDialog : BaseDialog {

    lateinit var mContext: Context
    private var mDevicesAdapter: DevicesAdapter? = null
    /**
     * This is the list the adapter is refilled from. setDevice copies its entries into the
     * adapter's own list rather than keeping this reference.
     */
    private var deviceList = ArrayList<ClingDevice>()
    private var deviceListener: DeviceDialogListener? = null

    /**
     * The listener is passed in through initDialog. It runs after the tapped device has been
     * stored in ClingManager and before the dialog is dismissed.
     */
    interface DeviceDialogListener {
        /**
         * Called after a device has been picked from the list
         */
        fun onDeviceSelectAndPlay()
    }

    override fun layoutID(): Int = R.layout.dialog_tv_device

    /**
     * Lets a touch outside the dialog or the back key cancel it, and labels the title bar. The
     * title bar's right-side action is the one initListener wires to refreshDeviceList.
     */
    override fun setView() {
        window!!.setWindowAnimations(R.style.dilaog_bottom_animation)
        setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        findViewById<CommonTitleView>(R.id.title_bar).setTitleCenterText("投电视")
        findViewById<CommonTitleView>(R.id.title_bar).setTitleRightText("刷新")
    }

    /**
     * Passes full width, wrapped height and bottom gravity to BaseDialog, so the dialog sits along
     * the bottom edge. A null context throws at the !! here.
     */
    constructor(context: Context?) : super(context, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM) {
        this.mContext = context!!
    }

    /**
     * Replaces the context given to the constructor. Until this runs, mDevicesAdapter is null, so
     * addDevice and delDevice do nothing, and neither the refresh action nor the rows have
     * handlers.
     */
    fun initDialog(cxt: Context?, l: DeviceDialogListener) {
        this.mContext = cxt!!
        this.deviceListener = l
        mDevicesAdapter = DevicesAdapter(mContext)
        val lv_devices = findViewById<ListView>(R.id.lv_devices)

        lv_devices.adapter = mDevicesAdapter

        initListener()
    }

    /**
     * Both handlers dereference mDevicesAdapter with !!, so this must only be called after
     * initDialog has created the adapter.
     */
    fun initListener() {
        findViewById<CommonTitleView>(R.id.title_bar).setRightImgClickListener(View.OnClickListener {
            refreshDeviceList()
        })
        findViewById<ListView>(R.id.lv_devices).setOnItemClickListener { parent, view, position, id ->
            val clingDevice = mDevicesAdapter!!.getItem(position)
            // The device is stored and reported only when it is non-null. Otherwise the tap is
            // ignored and the dialog stays open.
            if (!Utils.isNull(clingDevice)) {
                val clingManager = ClingManager.getInstance()
                clingManager.setSelectedDevice(clingDevice)
                deviceListener!!.onDeviceSelectAndPlay()
                dismiss()
            }

        }
    }

    /**
     * Replaces the whole list with ClingManager's current DMR devices and also saves them in the
     * shared ClingDeviceList. An empty result leaves the previous rows, the visibility and the
     * adapter unchanged. A null result throws at the !! check.
     */
    private fun refreshDeviceList() {
        val devices = ClingManager.getInstance().getDmrDevices()
        if (!devices!!.isEmpty()) {
            findViewById<ListView>(R.id.lv_devices).visibility = View.VISIBLE
            val mSDCardList: ClingDeviceList = ClingDeviceList.getInstance()
            mSDCardList.setClingDeviceList(devices!!)
            deviceList.clear()
            deviceList.addAll(devices!!)
            mDevicesAdapter!!.setDevice(deviceList)
            mDevicesAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Appends without checking for duplicates, so adding the same device twice shows two rows.
     */
    fun addDevice(device: ClingDevice) {
        if (mDevicesAdapter != null) {
            deviceList.add(device)
            mDevicesAdapter!!.setDevice(deviceList)
            mDevicesAdapter!!.notifyDataSetChanged()
        }


    }

    /**
     * Removes only the first entry equal to the given device. If the device is not in the list,
     * nothing is removed, but the adapter is still refreshed.
     */
    fun delDevice(device: ClingDevice) {
        if (mDevicesAdapter != null) {
            deviceList.remove(device)
            mDevicesAdapter!!.setDevice(deviceList)
            mDevicesAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Keeps its own copy of the devices and shows each one's friendlyName in a
     * dialog_tv_device_item row. Every row reports item id 0.
     */
    class DevicesAdapter() : BaseAdapter() {

        var data = ArrayList<ClingDevice>()
        var cxt: Context? = null
        var mViewHolder: MyViewHolder? = null
        private var inflater: LayoutInflater? = null

        constructor(c: Context) : this() {
            cxt = c
            inflater = LayoutInflater.from(cxt)
        }

        fun setDevice(d: ArrayList<ClingDevice>) {
            data.clear()
            data.addAll(d)
        }

        override fun getItem(position: Int): ClingDevice {
            return data[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return data.size
        }

        /**
         * Inflates a new row only when no recycled view is passed in. Otherwise it reuses the
         * MyViewHolder kept in the view's tag. mViewHolder is overwritten on every call, so it
         * only refers to the row currently being bound.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            if (view == null) {
                view = LayoutInflater.from(cxt).inflate(R.layout.dialog_tv_device_item, parent, false)
                mViewHolder = MyViewHolder(view)
                view.tag = mViewHolder
            } else {
                mViewHolder = view.tag as MyViewHolder

            }
            mViewHolder!!.mContentTv!!.setText(getItem(position).getDevice().details.friendlyName)

            return view!!
        }

        inner class MyViewHolder(view: View) {
            var mContentTv: TextView? = null

            init {
                mContentTv = view.findViewById<TextView>(R.id.tv_device_mark)
            }
        }
    }

}
