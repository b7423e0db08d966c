/*
 * Shows one top-level comment, passed in the intent as a serialized entity along with an answer
 * id, with its author, time and rich HTML content, and lists its replies page by page under a
 * reply count in the title bar. initView reads the intent, binds the views and builds the adapter,
 * which initListener then wires up, so initView has to run first. initData creates the presenter,
 * renders the header and asks for the first page; the listeners reach the presenter only when they
 * fire. The presenter answers through the AnswerTopicCommentIView callbacks, and these share
 * pageNum, the reply-target fields and mCommentCounts with the listeners.
 */
package app.welnenix.main.ui.activity;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.welnenix.main.R;
import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.response.ActivityChildAnswerResponse;
import app.welnenix.main.model.net.response.AnswerCommentEntity;
import app.welnenix.main.model.net.response.AnswerCommentResponse;
import app.welnenix.main.presenter.AnswerTopicCommentPresenter;
import app.welnenix.main.ui.adapter.AnswerTopicCommentAdapter;
import app.welnenix.main.view.AnswerTopicCommentIView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.utils.DateUtils;
import com.welnenix.component.utils.StringUtils;
import com.welnenix.uikit.gif.DrawableTarget;
import com.welnenix.uikit.gif.TextGifDrawable;
import com.welnenix.uikit.gif.x.spedit.gif.drawable.ProxyDrawable;
import com.welnenix.uikit.gif.x.spedit.gif.span.ResizeIsoheightImageSpan;
import com.welnenix.uikit.gif.x.spedit.view.SpXTextView;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

import java.io.IOException;

/**
 * 回复评论页面
 */

public class AnswerTopicCommentActivity extends BaseActivity implements AnswerTopicCommentIView,
        AnswerTopicCommentAdapter.ReplyClickListener{

    private CommonTitleView mTtitleBar;
    private AnswerTopicCommentAdapter mAnswerTopicCommentAdapter;
    private AnswerTopicCommentPresenter mAnswerTopicCommentPresenter;
    private RecyclerView rlvView;
    /**
     * Author of the top-level comment. It goes to the adapter and is the reply target whenever no
     * "@" reply is active.
     */
    private int userId;
    /**
     * Next page for load-more to request. It is set to 2 after an initial or refresh load succeeds
     * and goes up by one after each load-more that appends rows.
     */
    private int pageNum = 1;
    private String nickName;
    /**
     * Reply count shown in the title. It starts from the entity's child count, rises by one on
     * each successful send and drops by one, never below zero, when the adapter reports a
     * deletion.
     */
    private int mCommentCounts;
    private String content;
    private ImageView lvHead;
    private TextView tvNickName;
    private SmartRefreshLayout msmartRefreshLayout;
    private TextView tvRePort;
    private SpXTextView tvContent;
    private AnswerCommentEntity mAnswerCommentEntity;
    private EditText etInputMsg;
    private Button btnSend;
    /**
     * When non-empty, the next send is a reply to a tapped reply rather than to the top-level
     * author. It is cleared after such a send or when the input becomes empty.
     */
    private String replyNickName;
    /**
     * Id of the top-level comment, used as the parent for both paging requests and new replies.
     */
    private String id_2;
    private int replyUserId;
    private String replyContent;
    private int mActivityAnswerId;
    private TextView tvTime;
    private String atNickName;

    @Override
    public int layoutID() {
        return R.layout.activity_toppic_comment_layout;
    }

    @Override
    public void initView() {
        // The intent must carry this entity, because its getters are called straight away.
        mAnswerCommentEntity = (AnswerCommentEntity) getIntent().getSerializableExtra("relplyBean");
        mActivityAnswerId = getIntent().getIntExtra("activityAnswerId",0);
        userId = mAnswerCommentEntity.getUserId();
        nickName = mAnswerCommentEntity.getNickname();
        content = mAnswerCommentEntity.getContent();
        mCommentCounts = mAnswerCommentEntity.getChildCounts();
        mTtitleBar = (CommonTitleView) findViewById(R.id.title_bar);
        rlvView = (RecyclerView) findViewById(R.id.rlv_view);
        lvHead = (ImageView) findViewById(R.id.lv_head);
        tvNickName = (TextView) findViewById(R.id.tv_nick_name);
        msmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        tvRePort = (TextView) findViewById(R.id.tv_report);
        tvContent = (SpXTextView) findViewById(R.id.tv_content);
        mTtitleBar.setTitleCenterText(getString(R.string.text_relpy_count,""+mCommentCounts));
        mTtitleBar.setLeftImageview(R.mipmap.icon_gray_back);
        etInputMsg = (EditText) findViewById(R.id.et_input_message);
        btnSend = (Button) findViewById(R.id.btn_send);
        tvTime = (TextView) findViewById(R.id.tv_time);
        mTtitleBar.setLeftImgClickListener(view -> this.finish());
        rlvView.setLayoutManager(new LinearLayoutManager(this));
        mAnswerTopicCommentAdapter = new AnswerTopicCommentAdapter(this,userId,content);
        rlvView.setAdapter(mAnswerTopicCommentAdapter);
        // The report link is hidden when the signed-in user wrote the comment.
        if(mAnswerCommentEntity.getUserId() == Integer.parseInt(UserManager.getUserId())){
            tvRePort.setVisibility(View.GONE);
        }else{
            tvRePort.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        // Load-more asks for the current pageNum in pages of 20.
        msmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> mAnswerTopicCommentPresenter.reqTopCommentData(RefreshStatus.LOAD_MORE,id_2,pageNum,20));
        msmartRefreshLayout.setOnRefreshListener(refreshLayout -> reqRefreshData());
        btnSend.setOnClickListener(view -> {
            String replyString = etInputMsg.getText().toString();
            if(!TextUtils.isEmpty(replyString)){
                // With no reply target, the reply goes to the top-level comment's author.
                if(TextUtils.isEmpty(replyNickName)){
                    mAnswerTopicCommentPresenter.addTopicComment(mActivityAnswerId,replyString,id_2,userId,nickName);
                    etInputMsg.setText("");
                    KeyboardUtil.hideKeyboard(etInputMsg);
                }else{
                    //截取内容
                    String atContent = StringUtils.substringAfter(replyString,atNickName);
                    // Example: atNickName "@Ann " and input "@Ann hi" give atContent "hi". If only
                    // the prefix was typed, atContent is empty, nothing is sent and the input is
                    // left as it is.
                    if(!TextUtils.isEmpty(atContent)){
                        mAnswerTopicCommentPresenter.addTopicComment(mActivityAnswerId,atContent,id_2,replyUserId,replyNickName);
                        // Clearing the target makes the next plain send go to the top-level author
                        // again. Emptying the field also clears it through afterTextChanged.
                        replyNickName = "";
                        etInputMsg.setText("");
                        KeyboardUtil.hideKeyboard(etInputMsg);
                    }
                }
            }
        });
        mAnswerTopicCommentAdapter.setReplyClickListener(this);
        etInputMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a fully emptied field drops the reply target. Partly deleting the "@name "
                // prefix keeps reply mode.
                if(TextUtils.isEmpty(s.toString())){
                    replyNickName = "";
                }
            }
        });

        // The adapter calls back after deleting a reply, so the title count goes down.
        mAnswerTopicCommentAdapter.setDelRefreshCommentClickListener(() -> setSubCommentCount());

        rlvView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including idle, hides the keyboard.
                KeyboardUtil.hideKeyboard(etInputMsg);
            }
        });
    }

    @Override
    public void initData() {
        mAnswerTopicCommentPresenter = new AnswerTopicCommentPresenter(getApplicationContext());
        // The view is attached before any request, so the presenter's callbacks have somewhere to
        // go.
        mAnswerTopicCommentPresenter.attachWeakView(this);
        String nickname = mAnswerCommentEntity.getNickname();
        String userHead = mAnswerCommentEntity.getHeaderImage();
        String comment_time = mAnswerCommentEntity.getCommentTime();
        // id_2 must be set before the first request below and before any listener fires.
        id_2 = mAnswerCommentEntity.getId();
        tvNickName.setText(nickname);
        if(!TextUtils.isEmpty(userHead)){
            GlideApp.with(this)
                    .load(userHead)
                    .placeholder(R.drawable.ease_default_avatar)
                    .error(R.drawable.ease_default_avatar)
                    .into(lvHead);
        }
        String format = DateUtils.formatDate(DateUtils.coverTime(comment_time, "yyyy-MM-dd HH:mm"),"yyyy-MM-dd HH:mm");
        tvTime.setText(format);

        Spanned spanned = Html.fromHtml(content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            tvContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tvContent.setTextIsSelectable(true);
        }
        tvContent.setText(spanned);
        //点击后才会响应超链接
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // The text is read back from the view, so the spans found are the ones Html.fromHtml
        // produced.
        CharSequence text = tvContent.getText();
        // The HTML-produced spans are rebuilt. Every span is cleared, then image, bold/italic
        // style, color and URL spans are put back.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tvContent.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ImageSpan[] ims = sp.getSpans(0, end, ImageSpan.class);
            StyleSpan[] sss = sp.getSpans(0, end, StyleSpan.class);
            ForegroundColorSpan[] cis = sp.getSpans(0, end, ForegroundColorSpan.class);
            // The builder copies both the characters and the spans. Clearing its spans leaves sp
            // untouched, and since the text is the same, ranges read from sp still fit style.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();// should clear old spans
            // Each HTML image is swapped for a resizing span over a proxy drawable that Glide
            // fills in later. The bundled drawable shows until the load finishes.
            for (ImageSpan im : ims) {
                String mSource = im.getSource();
                try {
                    TextGifDrawable drawable = new TextGifDrawable(getResources(), R.drawable.a);

                    ProxyDrawable pd = new ProxyDrawable();

                    // Loading with the application context ties the request to the app's lifetime
                    // rather than to this activity.
                    Context context = BaseAppli.getContext();
                    GlideApp.with(context.getApplicationContext())
                            .load(mSource)
                            .placeholder(drawable)
                            .disallowHardwareConfig()
                            .into(new DrawableTarget(pd));
                    ResizeIsoheightImageSpan imageSpan = new ResizeIsoheightImageSpan(pd,true);
                    style.setSpan(imageSpan, sp.getSpanStart(im), sp
                            .getSpanEnd(im), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }  catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The style, color and link spans are put back on their original ranges, which keeps
            // the bold, italic, colors and tappable links.
            for (StyleSpan ss : sss) {
                style.setSpan(ss, sp.getSpanStart(ss), sp.getSpanEnd(ss),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan ci : cis) {
                style.setSpan(ci, sp.getSpanStart(ci), sp.getSpanEnd(ci),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (URLSpan url : urls) {
                style.setSpan(url, sp.getSpanStart(url), sp.getSpanEnd(url),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvContent.setText(style);
        }
        // The first page is requested only after the header has been rendered.
        mAnswerTopicCommentPresenter.reqTopCommentData(RefreshStatus.LOAD_INIT,id_2,pageNum,20);
    }

    @Override
    public void onLoadTopicCommentSuccess(RefreshStatus refreshStatus, ActivityChildAnswerResponse response) {
        // Total pages reported by the server, used only to limit load-more.
        int totlePageNum = response.getResult().getPages();
        switch (refreshStatus){
            case LOAD_INIT:
                // Page 1 has just arrived, so load-more starts at 2. An empty or null list leaves
                // the adapter unchanged.
                pageNum = 2;
                if(response.getResult().getList() != null && response.getResult().getList().size() > 0){
                    mAnswerTopicCommentAdapter.setData(response.getResult().getList());
                }
                break;
            case LOAD_REFRESH:
                // The refresh spinner must be stopped whether or not rows came back.
                msmartRefreshLayout.finishRefresh();
                pageNum = 2;
                if(response.getResult().getList() != null && response.getResult().getList().size() > 0){
                    mAnswerTopicCommentAdapter.setData(response.getResult().getList());
                }
                break;
            case LOAD_MORE:
                msmartRefreshLayout.finishLoadMore();
                // Example: 3 pages and pageNum 3 append page 3 and move pageNum to 4. The next
                // load-more then asks for page 4, fails the check, appends nothing and leaves
                // pageNum at 4.
                if(response.getResult().getList() != null && response.getResult().getList().size() > 0
                        && pageNum <= totlePageNum){
                    mAnswerTopicCommentAdapter.addData(response.getResult().getList());
                    pageNum++;
                }
                break;
        }

    }

    @Override
    public void onLoadTopicCommentFailed(RefreshStatus refreshStatus) {
            // An initial load has no spinner to stop, so only refresh and load-more failures are
            // handled.
            switch (refreshStatus){
                case LOAD_REFRESH:
                    msmartRefreshLayout.finishRefresh();
                    break;
                case LOAD_MORE:
                    msmartRefreshLayout.finishLoadMore();
                    break;
            }
    }

    @Override
    public void onAddTopicCommentDataSuccess(AnswerCommentResponse response) {
        // A local entity is built from the server's result so the new reply shows at once. Its
        // nickname comes from the reply's target nickname, and its avatar comes from the signed-in
        // user's stored info.
        if(response.getResult() != null){
            AnswerCommentResponse.ResultBean result = response.getResult();
            result.getAnswerId();
            String comment_time = result.getCommentTime();
            String content = result.getContent();
            String id = result.getId();
            result.getParentId();
            int replyUserId = result.getReplyUserId();
            String replyNickname = result.getReplyNickname();
            int userId = result.getUserId();
            AnswerCommentEntity answerCommentEntity = new AnswerCommentEntity();
            answerCommentEntity.setUserId(userId);
            answerCommentEntity.setContent(content);
            answerCommentEntity.setNickname(replyNickname);
            answerCommentEntity.setReplyUserId(replyUserId);
            // atNickName stays set once any reply has been tapped on this screen, so this attaches
            // the content of the last tapped reply.
            if(!TextUtils.isEmpty(atNickName)){
                answerCommentEntity.setReplyContent(replyContent);
            }
            answerCommentEntity.setCommentTime(comment_time);
            answerCommentEntity.setHeaderImage(UserPreferences.getUserInfo().getHeaderImage());
            answerCommentEntity.setId(id);
            // The local row is added first. The refresh that follows replaces the list with page 1
            // from the server when it succeeds.
            mAnswerTopicCommentAdapter.addData(answerCommentEntity);
            setAddCommentCount();
            reqRefreshData();
            rlvView.scrollToPosition(0);
        }
    }

    private void reqRefreshData() {
        // A refresh always asks for page 1, and the success handler then moves pageNum to 2; a
        // failed refresh leaves pageNum as it was.
        mAnswerTopicCommentPresenter.reqTopCommentData(RefreshStatus.LOAD_REFRESH,id_2,1,20);
    }

    @Override
    public void onAddTopicCommentDataFailed() {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Activity.onTouchEvent only gets touches that no view consumed, such as taps on empty
        // space, and these close the keyboard.
        KeyboardUtil.hideKeyboard(etInputMsg);
        return super.onTouchEvent(event);
    }

    @Override
    public void onItemReplyClick(AnswerCommentEntity commentEntity) {
        // Tapping a reply makes its author the target and prefills the input. Example: nickname
        // "Ann" gives "@Ann " with the cursor at position 5.
        replyNickName = commentEntity.getNickname();
        replyUserId = commentEntity.getUserId();
        replyContent = commentEntity.getContent();
        atNickName =  "@"+ replyNickName+" ";
        etInputMsg.setText(atNickName);
        etInputMsg.setSelection(atNickName.length());
        KeyboardUtil.showKeyboard(etInputMsg);
    }

    public void setAddCommentCount(){
        mCommentCounts ++;
        mTtitleBar.setTitleCenterText(getString(R.string.text_relpy_count,""+mCommentCounts));
    }

    public void setSubCommentCount(){
        // The guard keeps the count from going below zero if more deletions are reported than were
        // counted.
        if(mCommentCounts>0){
            mCommentCounts--;
        }
        mTtitleBar.setTitleCenterText(getString(R.string.text_relpy_count,""+mCommentCounts));
    }

}
