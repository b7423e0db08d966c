/*
 * Lists the replies under one comment in a RecyclerView. Each row shows the avatar, nickname and
 * time. The text is built as HTML: the reply content, then a colored "@nickname: ", then the
 * content being replied to. The span set is then rebuilt so only bold/italic, color and link spans
 * remain, with links made clickable. Reply taps go to a ReplyClickListener set by the host and
 * report taps go to an ARouter provider. Deletes go through a confirm dialog and a network call,
 * then remove the row and notify a DelRefreshCommentListener.
 */
package app.welnenix.main.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.welnenix.main.R;
import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.ActivityApi;
import app.welnenix.main.model.net.request.DeleteAnswerRequest;
import app.welnenix.main.model.net.response.AnswerCommentEntity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.easeui.widget.EaseImageView;
import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.provider.ReportProvider;
import com.welnenix.component.utils.DateUtils;
import com.welnenix.uikit.gif.x.spedit.view.SpXTextView;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.SimpleDialogAlert;

import java.util.ArrayList;
import java.util.List;

public class AnswerTopicCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AnswerCommentEntity> mDatas = new ArrayList<>();
    private Context mContext;
    private SimpleDialogAlert mSimpleDialogAlert;
    /**
     * Optional; reply taps do nothing while it is unset.
     */
    private ReplyClickListener mReplyClickListener;
    /**
     * Optional; called only after a successful delete.
     */
    private DelRefreshCommentListener mDelRefreshCommentListener;
    private String mAnswerContent;
    private int mPulishAnswerActivityId;

    public AnswerTopicCommentAdapter(Context context, int publishActivityId, String answerContent) {
        mContext = context;
        mPulishAnswerActivityId = publishActivityId;
        mAnswerContent = answerContent;
        // Ids are stable, but getItemId returns the position, so an item's id moves with its
        // index.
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
     * Places the new reply at index 0, shifting every existing row down by one.
     */
    public void addData(AnswerCommentEntity child) {
        mDatas.add(0, child);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_answer_topic_comment_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this adapter's ViewHolder.
        ViewHolder viewHolder = (ViewHolder) holder;
        final AnswerCommentEntity commentEntity = mDatas.get(position);
        String url = commentEntity.getHeaderImage();
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(mContext).load(url).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(viewHolder.lvHead);
        }
        String nickName = commentEntity.getNickname();
        String content = commentEntity.getContent();
        String time = commentEntity.getCommentTime();
        commentEntity.getId();
        int userId = commentEntity.getUserId();
        String replyContent = commentEntity.getReplyContent();
        commentEntity.getReplyUserId();
        String replyNickName = commentEntity.getReplyNickname();

        // The time is parsed and reformatted with the same pattern, so the display always follows
        // "yyyy-MM-dd HH:mm".
        long coverTime = DateUtils.coverTime(time, "yyyy-MM-dd HH:mm");
        viewHolder.tvNickName.setText(nickName);
        viewHolder.tvTime.setText(DateUtils.formatDate(coverTime, "yyyy-MM-dd HH:mm"));

        //判断是否是自己发布的主题  如果是则可以删除  否则允许举报
        int ownerUserId = Integer.parseInt(UserManager.getUserId());
        // UserManager's id must parse as an int. The comment's author sees delete only; anyone
        // else sees report only.
        if (userId == ownerUserId) {
            viewHolder.tvDelete.setVisibility(View.VISIBLE);
            viewHolder.tvReport.setVisibility(View.GONE);
        } else {
            viewHolder.tvDelete.setVisibility(View.GONE);
            viewHolder.tvReport.setVisibility(View.VISIBLE);
        }
        // With content "ok", reply nickname "nick" and reply content "hi", the HTML becomes
        // "ok<font ...>@nick</font>: hi", which renders as "ok@nick: hi" with "@nick" colored. A
        // null part is joined as the text "null", and any markup inside the content is parsed as
        // HTML.
        String replyName = "<font color=\"#00C4CA\">" + "@" + replyNickName + "</font>: ";
        String contentStr = content + replyName + replyContent;
        Spanned spanned = Html.fromHtml(contentStr);
        viewHolder.tvContent.setText(spanned);
        // LinkMovementMethod makes the link spans that the rebuild below puts back clickable.
        viewHolder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The rebuild runs only when the view holds its text as a Spannable; otherwise the parsed
        // HTML is left as set above.
        CharSequence text = viewHolder.tvContent.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) viewHolder.tvContent.getText();
            // All span kinds are read from the current text before the copy is cleared, because
            // clearing removes them from the copy only.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] urlsImage = sp.getSpans(0, end, ImageSpan.class);
            StyleSpan[] styleSpans = sp.getSpans(0, end, StyleSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);

            // Rebuild the text keeping only style, color and link spans
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            // Drops every span from the copy. Only bold/italic StyleSpans, color spans and URLSpans
            // are copied back, at their original offsets, which still fit because the text is the
            // same.
            style.clearSpans();

            for (ImageSpan anUrlsImage : urlsImage) {
            }
            // Each kept span goes back at its original start and end, but its flags become
            // SPAN_EXCLUSIVE_EXCLUSIVE, so it no longer grows with text typed at its edges.
            for (StyleSpan styleSpan : styleSpans) {
                style.setSpan(styleSpan, sp.getSpanStart(styleSpan), sp.getSpanEnd(styleSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            for (ForegroundColorSpan colorSpan : foregroundColorSpans) {
                style.setSpan(colorSpan, sp.getSpanStart(colorSpan), sp.getSpanEnd(colorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (URLSpan urlSpan : urls) {
                style.setSpan(urlSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Setting the rebuilt builder replaces the text that held every span.
            viewHolder.tvContent.setText(style);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The host receives the tapped row's entity, looked up at the current adapter position.
     */
    public interface ReplyClickListener {
        void onItemReplyClick(AnswerCommentEntity commentEntity);
    }

    public void setReplyClickListener(ReplyClickListener listener) {
        mReplyClickListener = listener;
    }


    /**
     * Lets the host refresh counts that depend on the number of replies once a delete has
     * succeeded.
     */
    public interface DelRefreshCommentListener {
        void onDelRefreshCommentCount();
    }

    public void setDelRefreshCommentClickListener(DelRefreshCommentListener listener) {
        mDelRefreshCommentListener = listener;
    }


    /**
     * Finds each child view once and handles taps on the delete, reply and report targets.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        EaseImageView lvHead;
        TextView tvNickName;
        SpXTextView tvContent;
        TextView tvTime;
        TextView tvReport;
        TextView tvReply;
        LinearLayout llRootView;
        TextView tvDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            lvHead = itemView.findViewById(R.id.lv_head);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvReport = itemView.findViewById(R.id.tv_report);
            tvReply = itemView.findViewById(R.id.tv_reply);
            llRootView = itemView.findViewById(R.id.ll_cooment_root);
            tvDelete = itemView.findViewById(R.id.tv_delete);
            tvDelete.setOnClickListener(this);
            tvReply.setOnClickListener(this);
            tvReport.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            int index = getAdapterPosition();
            // Reads the item before checking which view was clicked. A NO_POSITION (-1) index
            // ignores the click, even for the report button.
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // One lookup serves all three branches, so the entity matches the row's position at
            // the moment of the tap.
            AnswerCommentEntity commentEntity = mDatas.get(index);
            if (viewId == R.id.tv_reply) {
                if (mReplyClickListener != null) {
                    mReplyClickListener.onItemReplyClick(commentEntity);
                }
            } else if (viewId == R.id.tv_delete) {
                // Passes the current index, which deleteAnswerRequest later removes from mDatas
                // once the server confirms.
                showDelSimpleDialog(commentEntity.getId(), index);
            } else if (viewId == R.id.tv_report) {
                ReportProvider reportProvider = (ReportProvider) ARouter.getInstance()
                        .build("/service/report").navigation();
                reportProvider.showReportDialog(mContext);
            }
        }
    }


    /**
     * The dialog is created on the first call and reused; the confirm action is replaced on each
     * call so it targets the latest tapped reply.
     */
    private void showDelSimpleDialog(String commentId, int position) {
        if (null == mSimpleDialogAlert) {
            mSimpleDialogAlert = new SimpleDialogAlert(mContext);
            mSimpleDialogAlert.setContent(mContext.getString(R.string.text_delete_comment));
        }
        mSimpleDialogAlert.setBtnRightOnClickListener(() -> deleteAnswerRequest(commentId, position));
        mSimpleDialogAlert.show();
    }

    /**
     * The progress dialog is closed on both success and error. On success, the row is removed at
     * the position captured at tap time, the list is redrawn, and then the optional listener runs;
     * on a failed result, the server's error text is toasted.
     */
    private void deleteAnswerRequest(String commentId, int position) {
        ShowUtils.showProgressDialog(mContext);
        DeleteAnswerRequest request = new DeleteAnswerRequest();
        request.setAnswerId(commentId);
        ActivityApi.deleteActivityAnswer(request)
                .subscribe(result -> {
                    ShowUtils.dimissProgressDialog();
                    if (result.isOk()) {
                        mDatas.remove(position);
                        notifyDataSetChanged();
                        //删除接口后刷新话题详情数据
                        if (mDelRefreshCommentListener != null) {
                            mDelRefreshCommentListener.onDelRefreshCommentCount();
                        }
                    } else {
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), result.getErr());
                    }
                }, throwable -> {
                    ShowUtils.dimissProgressDialog();
                });
    }

    /**
     * The position doubles as the stable id declared in the constructor.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
