/*
 * Adapts a list of ActivityEntity records to a RecyclerView whose rows are
 * fragment_detail_comment_item views wrapped in ReplayViewHolder. Both getPageCount and
 * getItemCount read the same mData list, so the page count and the row count always match. Binding
 * only attaches a click listener to each row's root layout.
 */
package app.welnenix.main.ui.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.welnenix.category.R
import com.welnenix.component.base.BaseResult
import com.welnenix.component.common.entity.ActivityEntity
import com.welnenix.uikit.widget.integrationrv.QSBaseAdapter
import com.welnenix.uikit.widget.integrationrv.QSRVPagePullToRefreshStatusBlock

class CommentReplayListAdapter(context: Context) : QSBaseAdapter<BaseResult>() {
    private var mData = arrayListOf<ActivityEntity>()
    private var mContext = context

    init {
        // Stable ids let RecyclerView match rows across data changes by item id rather than by
        // position.
        this.setHasStableIds(true)
    }

    override fun getPageCount(): Int {
        return mData.size
    }

    override fun addData(result: BaseResult?, loadState: QSRVPagePullToRefreshStatusBlock.LoadState?) {

    }

    override fun setData(result: BaseResult?, loadState: QSRVPagePullToRefreshStatusBlock.LoadState?) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only produces ReplayViewHolder, so every row takes this branch; any
        // other holder type would pass through unbound.
        when (holder) {
            is ReplayViewHolder -> {
                holder.rlRoot.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {

                    }
                })
            }
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = View.inflate(mContext, R.layout.fragment_detail_comment_item, null)
        return ReplayViewHolder(view)
    }
}
