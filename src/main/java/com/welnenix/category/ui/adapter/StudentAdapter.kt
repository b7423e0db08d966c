/*
 * Shows students as avatar and nickname cells, keeping its own list and overriding getCount and
 * getItem, so the ArrayAdapter's built-in storage stays empty. setData copies the list and stores
 * a display mode, and initCount then sets how many cells are shown and redraws. The caller's
 * layout must contain the student avatar and nickname views, and the context must be an Activity.
 */
package com.welnenix.category.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.welnenix.category.R
import com.welnenix.category.model.net.response.StudentResponse

class StudentAdapter(
        private var mContext: Context,
        private var layoutResourceId: Int
) :
        ArrayAdapter<StudentResponse.Student>(mContext, layoutResourceId) {
    private var mGridData: ArrayList<StudentResponse.Student> = ArrayList()
    private var visibleMode: Int = 0
    /**
     * getCount returns this value, not the list size; with mode 15, 20 students give 15 and 9
     * students give 9, while mode 0 with 20 students gives 20.
     */
    private var visibleCount: Int = 0

    fun setData(data: ArrayList<StudentResponse.Student>, visibleMode: Int) {
        mGridData.clear()
        mGridData.addAll(data)
        this.visibleMode = visibleMode
        initCount(visibleMode)
    }

    // mode 15 shows at most 15 students, any other mode shows all
    fun initCount(visibleMode: Int) {
        visibleCount = if (visibleMode == 15) {
            if (mGridData.size <= 15) mGridData.size else 15
        } else {
            mGridData.size
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int {
        return visibleCount
    }

    override fun getItem(position: Int): StudentResponse.Student {
        return mGridData[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View
        val holder: ViewHolder
        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so any other kind of Context
            // throws a ClassCastException here.
            view = (mContext as Activity).layoutInflater.inflate(layoutResourceId, parent, false)
            holder = ViewHolder()
            holder.ivAvatar = view.findViewById(R.id.iv_student_avatar) as ImageView
            holder.tvNick = view.findViewById(R.id.tv_student_nick) as TextView?
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val student = mGridData[position]
        // A new Glide load on the same ImageView replaces the request left from the row this view
        // showed before.
        Glide.with(this.getContext())
                .load(student.headerImage)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder.ivAvatar!!)
        holder.tvNick!!.text = student.nickname
        return view
    }

    internal class ViewHolder {
        internal var ivAvatar: ImageView? = null
        internal var tvNick: TextView? = null
    }
}
