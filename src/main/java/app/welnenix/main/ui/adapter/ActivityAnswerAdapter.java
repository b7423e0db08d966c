/*
 * Fills each RecyclerView row with one answer entry: activity title, cover, a mark when the
 * current user published it, nickname and comment, time, and unread count. An entry with no
 * nickname and no content shows a two-line placeholder with its publish time instead. The
 * comment's HTML is parsed and its spans are rebuilt, with each image turned into a resizable span
 * whose picture Glide loads. The bind position is stored as the root view's tag, and a click reads
 * it back to open AnswerTopicActivity with that entity.
 */
package app.welnenix.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.welnenix.main.R;
import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.response.AnswerResponse;
import app.welnenix.main.ui.activity.AnswerTopicActivity;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.uikit.gif.DrawableTarget;
import com.welnenix.uikit.gif.TextGifDrawable;
import com.welnenix.uikit.gif.x.spedit.gif.drawable.ProxyDrawable;
import com.welnenix.uikit.gif.x.spedit.gif.span.ResizeIsoheightImageSpan;
import com.welnenix.uikit.gif.x.spedit.view.SpXTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Starts empty; setDatas swaps in the caller's list, so addDatas and clear then change that
     * same list.
     */
    private List<AnswerResponse.AnswerEntity> mDatas;

    public ActivityAnswerAdapter(Context context) {
        mDatas = new ArrayList<>();
        mContext = context;
        // Stable ids are the positions returned by getItemId, so an id follows a row position, not
        // an entry.
        setHasStableIds(true);
    }

    public void setDatas(List<AnswerResponse.AnswerEntity> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is current, including a list handed in through setDatas.
     */
    public void addDatas(List<AnswerResponse.AnswerEntity> mDatas) {
        this.mDatas.addAll(mDatas);
        notifyDataSetChanged();
    }

    public void clear() {
        this.mDatas.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.layout_adapter_answer_item, viewGroup, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder1, int i) {
        ViewHolder viewHolder = (ViewHolder) viewHolder1;
        AnswerResponse.AnswerEntity answerEntity = mDatas.get(i);
        String activityTitle = answerEntity.getActivityTitle();
        String commentTime = answerEntity.getCommentTime();
        String content = answerEntity.getContent();
        String nickname = answerEntity.getNickname();
        String publishTime = answerEntity.getPublishTime();
        int replyCount = answerEntity.getReplyCount();
        String cover = answerEntity.getCover();
        int remindCount = answerEntity.getRemindCount();

        viewHolder.tvAcurseTitle.setText(activityTitle);
        // The tag is the position at bind time; ViewHolder.onClick uses it to find the entry.
        viewHolder.llRootView.setTag(i);
        // equals returns false for a null publisher id, so such entries never show the own-publish
        // mark.
        if (UserManager.getUserId().equals(answerEntity.getPublishUserId())) {
            viewHolder.lvOwnPublish.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lvOwnPublish.setVisibility(View.GONE);
        }
        // With no cover, the recycled image view is cleared.
        if (cover != null) {
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(18)).override(300, 300);
            GlideApp.with(mContext).load(cover).apply(requestOptions).into(viewHolder.lvAcurseCover);
        } else {
            GlideApp.with(mContext).clear(viewHolder.lvAcurseCover);
        }
        // With both fields empty, the nickname view shows the placeholder on up to two lines, the
        // content is hidden, and publishTime is shown in place of commentTime.
        if (TextUtils.isEmpty(nickname) && TextUtils.isEmpty(content)) {
            viewHolder.tvNickName.setMaxLines(2);
            viewHolder.tvNickName.setText(mContext.getString(R.string.answer_empty));
            viewHolder.tvCommentContent.setVisibility(View.GONE);
            viewHolder.tvCommentTime.setText(publishTime);
        } else {
            viewHolder.tvCommentContent.setVisibility(View.VISIBLE);
            viewHolder.tvNickName.setMaxLines(1);
            viewHolder.tvNickName.setText(nickname);
            viewHolder.tvCommentTime.setText(commentTime);

            Spanned spanned = Html.fromHtml(content);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                viewHolder.tvCommentContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                viewHolder.tvCommentContent.setTextIsSelectable(true);
            }
            viewHolder.tvCommentContent.setText(spanned);
            // LinkMovementMethod makes URLSpans in the content clickable; the spans are then read
            // back from the view's text, not from spanned.
            viewHolder.tvCommentContent.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = viewHolder.tvCommentContent.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable spannable = (Spannable) viewHolder.tvCommentContent.getText();
                URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
                // All span arrays are collected before the copy's spans are cleared; positions are
                // still read from spannable, which keeps its spans.
                ImageSpan[] imageSpans = spannable.getSpans(0, end, ImageSpan.class);
                StyleSpan[] styleSpans = spannable.getSpans(0, end, StyleSpan.class);
                ForegroundColorSpan[] foregroundColorSpans = spannable.getSpans(0, end, ForegroundColorSpan.class);
                // Every span is cleared and images, bold or italic styles, colours and links are put
                // back.
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                builder.clearSpans();

                for (ImageSpan imageSpan : imageSpans) {
                    String source = imageSpan.getSource();
                    try {
                        // If TextGifDrawable throws IOException, that image is left out and its
                        // place keeps only the plain character from the parsed HTML.
                        TextGifDrawable textGifDrawable = new TextGifDrawable(mContext.getResources(), R.drawable.a);
                        ProxyDrawable drawable = new ProxyDrawable();
                        // Glide uses the application context, and its result goes through
                        // DrawableTarget into the ProxyDrawable. The span can therefore be placed
                        // at once, before the image arrives.
                        GlideApp.with(BaseAppli.getContext().getApplicationContext())
                                .load(source)
                                .placeholder(textGifDrawable)
                                .disallowHardwareConfig()
                                .into(new DrawableTarget(drawable));
                        ResizeIsoheightImageSpan resizeIsoheightImageSpan = new ResizeIsoheightImageSpan(drawable, true, 15);
                        // The new span covers the same range as the parsed ImageSpan.
                        builder.setSpan(resizeIsoheightImageSpan, spannable.getSpanStart(imageSpan), spannable.getSpanEnd(imageSpan), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                for (StyleSpan styleSpan : styleSpans) {
                    builder.setSpan(styleSpan, spannable.getSpanStart(styleSpan), spannable.getSpanEnd(styleSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                    builder.setSpan(foregroundColorSpan, spannable.getSpanStart(foregroundColorSpan), spannable.getSpanEnd(foregroundColorSpan), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                for (URLSpan url : urls) {
                    builder.setSpan(url, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.tvCommentContent.setText(builder);
            }
        }
        // A count of 0 hides the badge; any other value, negative included, is shown through
        // text_answer_unread_msg.
        if (remindCount == 0) {
            viewHolder.tvCommentUnreadMsgNum.setVisibility(View.GONE);
        } else {
            viewHolder.tvCommentUnreadMsgNum.setVisibility(View.VISIBLE);
            viewHolder.tvCommentUnreadMsgNum.setText(mContext.getString(R.string.text_answer_unread_msg, remindCount));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The click listener is set once per holder in the constructor; the item it opens comes from
     * the tag written on each bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAcurseTitle;

        ImageView lvAcurseCover;

        TextView tvNickName;

        SpXTextView tvCommentContent;

        TextView tvCommentTime;

        TextView tvCommentUnreadMsgNum;

        LinearLayout llRootView;

        ImageView lvOwnPublish;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAcurseTitle = itemView.findViewById(R.id.tv_course_title);
            lvAcurseCover = itemView.findViewById(R.id.iv_activity_cover);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvCommentContent = itemView.findViewById(R.id.tv_comment);
            tvCommentTime = itemView.findViewById(R.id.tv_comment_time);
            tvCommentUnreadMsgNum = itemView.findViewById(R.id.tv_unread_msg_num);
            llRootView = itemView.findViewById(R.id.rl_root);
            lvOwnPublish = itemView.findViewById(R.id.lv_own_publish);
            llRootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unboxes the Integer stored by setTag(i) during the latest bind of this row.
            int position = (int) v.getTag();
            AnswerResponse.AnswerEntity answerEntity = mDatas.get(position);
            Intent intent = new Intent(mContext, AnswerTopicActivity.class);
            intent.putExtra("answerBean", answerEntity);
            mContext.startActivity(intent);
        }
    }

}
