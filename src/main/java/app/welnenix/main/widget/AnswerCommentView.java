package app.welnenix.main.widget;

import android.content.Context;
import android.os.Build;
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
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.welnenix.main.R;
import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.response.AnswerCommentEntity;

import com.hyphenate.easeui.widget.EaseImageView;
import com.welnenix.app.GlideApp;
import com.welnenix.component.utils.DateUtils;
import com.welnenix.uikit.gif.x.spedit.view.SpXTextView;

/**
 * One answer comment row: avatar, nickname, rich-text content, time, and a report button hidden on
 * the user's own comments.
 */
public class AnswerCommentView extends LinearLayout {
    private EaseImageView lvHead;
    private TextView tvNickName, tvTime, tvReport, tvReply;
    private SpXTextView tvContent;

    public AnswerCommentView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnswerCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_answer_comment, this);
        lvHead = findViewById(R.id.lv_head);
        tvNickName = findViewById(R.id.tv_nick_name);
        tvContent = findViewById(R.id.tv_content);
        tvTime = findViewById(R.id.tv_time);
        tvReport = findViewById(R.id.tv_report);
        tvReply = findViewById(R.id.tv_reply);
    }

    public void setData(AnswerCommentEntity answerCommentEntity) {

        // The avatar load always runs, even with an empty URL, so the placeholder and error
        // drawable cover a missing image.
        GlideApp.with(getContext()).load(answerCommentEntity.getHeaderImage()).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(lvHead);
        String headImage = answerCommentEntity.getHeaderImage();
        String nickName = answerCommentEntity.getNickname();
        String content = answerCommentEntity.getContent();
        String time = answerCommentEntity.getCommentTime();
        String id = answerCommentEntity.getId();
        int userId = answerCommentEntity.getUserId();


        // Parses the server time with the same pattern used for display on 290, so it round-trips,
        // e.g. "2020-01-02 03:04" back to "2020-01-02 03:04".
        long formatTime = DateUtils.coverTime(time, "yyyy-MM-dd HH:mm");
        tvNickName.setText(nickName);


        // Content is HTML; the markup is parsed into spans first and then filtered below.
        Spanned node = Html.fromHtml(content);
        tvContent.setText(node);

        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tvContent.getText();

        // Spans are read from the text the TextView holds after setText, not from the parsed node.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvContent.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            StyleSpan[] styleSpans = sp.getSpans(0, end, StyleSpan.class);
            ForegroundColorSpan[] foregroundColorSpans = sp.getSpans(0, end, ForegroundColorSpan.class);

            // Copies the text, and all its spans, before clearing, so the original offsets stay
            // readable from sp.
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);

            // Keep only the bold/italic, colour and link spans
            ssb.clearSpans();
            for (ImageSpan imageSpan : imageSpans) {
                String src = imageSpan.getSource();
            }

            for (StyleSpan styleSpan : styleSpans) {
                // Start and end come from sp because ssb no longer holds these spans after
                // clearSpans.
                ssb.setSpan(styleSpan, sp.getSpanStart(styleSpan), sp.getSpanEnd(styleSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            for (ForegroundColorSpan foregroundColorSpan : foregroundColorSpans) {
                ssb.setSpan(foregroundColorSpan, sp.getSpanStart(foregroundColorSpan), sp.getSpanEnd(foregroundColorSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (URLSpan url : urls) {
                ssb.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(ssb);

        }
        String formatDate = DateUtils.formatDate(formatTime, "yyyy-MM-dd HH:mm");
        tvTime.setText(formatDate);




        // Second load of the same avatar, run only when the URL is non-empty.
        if (!TextUtils.isEmpty(headImage)) {
            GlideApp.with(getContext()).load(headImage).placeholder(R.drawable.ease_default_avatar).error(R.drawable.ease_default_avatar).into(lvHead);
        }

        // parseInt throws if UserManager.getUserId() is null or not numeric.
        if (userId == Integer.parseInt(UserManager.getUserId())) {
            tvReport.setVisibility(GONE);
        } else {
            tvReport.setVisibility(VISIBLE);
        }


    }
}
