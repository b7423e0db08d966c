/*
 * Shows the top-level comments of an answer in a RecyclerView, one row per AnswerCommentEntity in
 * mDatas. Each bind fills the avatar, nickname, time, an optional image that opens AlbumActivity,
 * and expandable content whose collapsed state lives in a map shared by all rows. A row with child
 * replies starts an asynchronous fetch of its first three replies and adds them to the row's
 * container. The container is tagged with the comment id so that a result arriving after the
 * holder was rebound to another comment is dropped. ViewHolder.onClick routes taps to delete
 * (confirm dialog, then network delete and row removal), reply or view-all (both open
 * AnswerTopicCommentActivity), or report through an ARouter provider.
 */
package app.welnenix.main.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.welnenix.main.R;
import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.ActivityApi;
import app.welnenix.main.model.net.request.ActivityCommentRequest;
import app.welnenix.main.model.net.request.DeleteAnswerRequest;
import app.welnenix.main.model.net.response.ActivityChildAnswerResponse;
import app.welnenix.main.model.net.response.AnswerCommentEntity;
import app.welnenix.main.ui.activity.AlbumActivity;
import app.welnenix.main.ui.activity.AnswerTopicCommentActivity;
import app.welnenix.main.widget.AnswerCommentView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.easeui.widget.EaseImageView;
import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.provider.ReportProvider;
import com.welnenix.component.utils.DateUtils;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.ExpandableTextView;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnswerParentCommentAdapter extends RecyclerView.Adapter<AnswerParentCommentAdapter.ViewHolder> {
    /**
     * Expansion state of each row's content view, keyed by adapter position. One instance is
     * handed to every row at bind time, together with the row's position.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * setData replaces this reference with the caller's own list, so later addData calls add to
     * that same list object.
     */
    private List<AnswerCommentEntity> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * Sent as the "activityAnswerId" extra whenever a reply or view-all tap opens
     * AnswerTopicCommentActivity.
     */
    private int mActivityAnswerId;
    /**
     * Created on the first delete tap and reused afterwards; only its confirm listener is replaced
     * on each later tap.
     */
    private SimpleDialogAlert mSimpleDialogAlert;

    public AnswerParentCommentAdapter(Context context, int activityId) {
        mContext = context;
        mActivityAnswerId = activityId;
        mCollapsedStatus = new SparseBooleanArray();
        // Ids are stable, but getItemId returns the position, so an item's id changes whenever
        // rows are inserted or removed before it.
        setHasStableIds(true);
    }


    public void setData(List<AnswerCommentEntity> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public void addData(List<AnswerCommentEntity> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Inserts at index 0 so the new comment shows first; every existing row moves down by one
     * position.
     */
    public void addData(AnswerCommentEntity child) {
        mDatas.add(0, child);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public AnswerParentCommentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_answer_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerParentCommentAdapter.ViewHolder holder, int position) {
        final AnswerCommentEntity jsonBean = mDatas.get(position);
        String url = jsonBean.getHeaderImage();
        // The avatar is requested only for a non-empty URL. The default avatar is shown while it
        // loads and if loading fails.
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(mContext).load(url).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(holder.lvHead);
        }
        String nickName = jsonBean.getNickname();
        String content = jsonBean.getContent();
        String time = jsonBean.getCommentTime();
        final String imageUrl = jsonBean.getImgUrl();
        final String commentId = jsonBean.getId();
        final int userId = jsonBean.getUserId();
        int childCounts = jsonBean.getChildCounts();
        // The comment time is parsed to milliseconds and formatted back with the same pattern, so
        // the shown text always follows that pattern.
        long coverTime = DateUtils.coverTime(time, "yyyy-MM-dd HH:mm");
        holder.tvNickName.setText(nickName);
        holder.tvTime.setText(DateUtils.formatDate(coverTime, "yyyy-MM-dd HH:mm"));
        // The click listener is attached only when an image exists. The tapped URL goes to
        // AlbumActivity under the "photoUrl" key; with no URL the image view is removed from
        // layout.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.easeImageViewCover.setVisibility(View.VISIBLE);
            GlideApp.with(mContext)
                    .load(imageUrl)
                    .thumbnail()
                    .fitCenter()
                    .into(holder.easeImageViewCover);
            holder.easeImageViewCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AlbumActivity.class);
                    intent.putExtra("photoUrl", imageUrl);
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.easeImageViewCover.setVisibility(View.GONE);
        }


        // reqTopCommentData compares this tag with the comment id it fetched for, to tell whether
        // the row still shows that comment when the replies arrive.
        holder.llRootView.setTag(commentId);
        // With childCounts 5, both labels are filled with "5" (converted to a string for the
        // format argument) and a fetch starts. With 0, both the reply area and the count are
        // hidden and no request is made.
        if (childCounts == 0) {
            holder.llComment.setVisibility(View.GONE);
            holder.tvReplyCount.setVisibility(View.GONE);
        } else {
            holder.tvReplyCount.setVisibility(View.VISIBLE);
            holder.llComment.setVisibility(View.VISIBLE);
            holder.tvReplyCount.setText(mContext.getString(R.string.text_reply_count, childCounts + ""));
            holder.tvReplyText.setText(mContext.getString(R.string.text_all_reply_count_text, childCounts + ""));
            //请求该条回复的前三条回复数据
            reqTopCommentData(commentId, holder.llRootView, position);
        }

        //判断是否是自己发布的主题  如果是则可以删除  否则允许举报
        int ownerUserId = Integer.parseInt(UserManager.getUserId());
        // UserManager's user id must be a numeric string, or parseInt throws. If it matches the
        // comment's author, only delete is offered; otherwise only report is offered.
        if (userId == ownerUserId) {
            holder.tvDelete.setVisibility(View.VISIBLE);
            holder.tvReport.setVisibility(View.GONE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
            holder.tvReport.setVisibility(View.VISIBLE);
        }

        // The shared collapse map and this position let the content view restore whether this row
        // was expanded.
        holder.tvContent.setTextView(content, mCollapsedStatus, position);
        holder.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up each child view once and registers itself as the click listener for the delete,
     * reply, report and view-all targets.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EaseImageView lvHead;
        TextView tvNickName;
        ExpandableTextView tvContent;
        TextView tvTime;
        TextView tvReport;
        TextView tvReply;
        TextView tvReplyCount;
        LinearLayout llRootView;
        LinearLayout llComment;
        TextView tvDelete;
        TextView tvReplyText;
        RelativeLayout rlAllReplyClick;
        EaseImageView easeImageViewCover;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lvHead = itemView.findViewById(R.id.lv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvReport = itemView.findViewById(R.id.tv_report);
            tvReply = itemView.findViewById(R.id.tv_reply);
            tvReplyCount = itemView.findViewById(R.id.tv_reply_count);
            llRootView = itemView.findViewById(R.id.ll_cooment_root);
            llComment = itemView.findViewById(R.id.rl_comment);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvReplyText = itemView.findViewById(R.id.tv_reply_text);
            rlAllReplyClick = itemView.findViewById(R.id.rl_all_reply_click);
            easeImageViewCover = itemView.findViewById(R.id.ease_lv);
            tvDelete.setOnClickListener(this);
            tvReply.setOnClickListener(this);
            tvReport.setOnClickListener(this);
            rlAllReplyClick.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // getAdapterPosition can be NO_POSITION (-1) during layout changes; such a click is
            // ignored.
            int index = getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // Every branch reads the entity at the current adapter position rather than the
            // position it was bound at, so inserts made since binding are taken into account.
            if (viewId == R.id.tv_delete) {
                AnswerCommentEntity commentEntity = mDatas.get(index);
                showDelSimpleDialog(commentEntity.getId(), commentEntity.getUserId(), index);
            } else if (viewId == R.id.tv_reply) {
                AnswerCommentEntity commentEntity = mDatas.get(index);
                Intent intent = new Intent(mContext, AnswerTopicCommentActivity.class);
                intent.putExtra("activityAnswerId", mActivityAnswerId);
                intent.putExtra("relplyBean", commentEntity);
                mContext.startActivity(intent);
            } else if (viewId == R.id.rl_all_reply_click) {
                AnswerCommentEntity commentEntity = mDatas.get(index);
                Intent intent = new Intent(mContext, AnswerTopicCommentActivity.class);
                intent.putExtra("activityAnswerId", mActivityAnswerId);
                intent.putExtra("relplyBean", commentEntity);
                mContext.startActivity(intent);
            } else if (viewId == R.id.tv_report) {
                // ARouter resolves the provider by the "/service/report" path. The report dialog
                // is given only the context, not the comment being reported.
                ReportProvider reportProvider = (ReportProvider) ARouter.getInstance()
                        .build("/service/report").navigation();
                reportProvider.showReportDialog(mContext);
            }
        }
    }

    /**
     * Requests page 1 with page size 3 of the children of commentId. Errors are consumed with no
     * action, so on failure the container keeps whatever views it already holds.
     */
    @SuppressLint("CheckResult")
    private void reqTopCommentData(String commentId, final LinearLayout llRoot, int parentPos) {
        ActivityCommentRequest request = new ActivityCommentRequest();
        request.setPageNum(1);
        request.setPageSize(3);
        request.setParentId(commentId);
        ActivityApi.activityChildAnswerData(request)
                .subscribe(result -> {
                    // The tag check skips results for a holder rebound to another comment.
                    // Clearing before adding keeps repeated binds of the same row from stacking
                    // duplicate reply views.
                    if (Objects.equals(commentId, llRoot.getTag()) && result.isOk()) {
                        llRoot.removeAllViews();
                        //拿到回复列表后，封装成view，每一次循环new AnswerCommentView()，并且添加到容器中
                        ActivityChildAnswerResponse.ResultBean response = result.getResult();
                        // A null or empty list leaves the container empty after the clear above.
                        if (response.getList() != null && response.getList().size() > 0) {
                            List<AnswerCommentEntity> list = response.getList();
                            for (int i = 0; i < list.size(); i++) {
                                AnswerCommentEntity childBean = list.get(i);
                                AnswerCommentView commentView = new AnswerCommentView(mContext);
                                commentView.setData(childBean);
                                // Keeps the reply container from taking focus.
                                llRoot.setFocusable(false);
                                llRoot.addView(commentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                            }
                        }
                    }
                }, throwable -> {
                });
    }


    /**
     * The confirm listener is set on every call, so confirming always deletes the comment from the
     * latest tap even though the dialog itself is reused.
     */
    private void showDelSimpleDialog(String commentId, int userId, int position) {
        if (null == mSimpleDialogAlert) {
            mSimpleDialogAlert = new SimpleDialogAlert(mContext);
            mSimpleDialogAlert.setContent(mContext.getString(R.string.text_delete_comment));
        }
        mSimpleDialogAlert.setBtnRightOnClickListener(() -> deleteAnswerRequest(commentId, userId, position));
        mSimpleDialogAlert.show();
    }

    /**
     * The progress dialog is dismissed on both success and error. On success, the row at the
     * position captured when delete was tapped is removed and the whole list is redrawn; on a
     * failed result, the server's error text is toasted using the application context.
     */
    @SuppressLint("CheckResult")
    private void deleteAnswerRequest(String commentId, int userId, int position) {
        ShowUtils.showProgressDialog(mContext);
        DeleteAnswerRequest request = new DeleteAnswerRequest();
        request.setAnswerId(commentId);
        ActivityApi.deleteActivityAnswer(request)
                .subscribe(result -> {
                    ShowUtils.dimissProgressDialog();
                    if (result.isOk()) {
                        mDatas.remove(position);
                        notifyDataSetChanged();
                    } else {
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), result.getErr());
                    }
                }, throwable -> {
                    ShowUtils.dimissProgressDialog();
                });
    }

    /**
     * Returns the position as the id, matching the stable-id setting in the constructor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
