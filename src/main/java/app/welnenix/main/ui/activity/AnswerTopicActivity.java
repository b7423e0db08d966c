/*
 * Shows the discussion thread under one answer and lets the user post a comment on it, optionally
 * with a photo. The AnswerEntity passed as "answerBean" supplies the answer id, the title and the
 * starting reply count. AnswerCommentPresenter loads top-level comments 20 at a time and reports
 * back through the AnswerCommentIView callbacks, which fill AnswerParentCommentAdapter, update the
 * reply-count header and finish the refresh or load-more spinner, with pageNum tracking the next
 * page. The bottom bar switches between a collapsed hint and an editor with an emoji panel, and
 * isSwitchToPanel keeps the keyboard and panel callbacks in step. An attached photo is compressed
 * and previewed, and mPhotoPath decides whether sending posts text only or uploads the image as
 * well.
 */
package app.welnenix.main.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import app.welnenix.main.R;
import app.welnenix.main.common.UserManager;
import app.welnenix.main.model.net.response.ActivityParentAnswerResponse;
import app.welnenix.main.model.net.response.AnswerCommentEntity;
import app.welnenix.main.model.net.response.AnswerCommentResponse;
import app.welnenix.main.model.net.response.AnswerResponse;
import app.welnenix.main.presenter.AnswerCommentPresenter;
import app.welnenix.main.ui.adapter.AnswerParentCommentAdapter;
import app.welnenix.main.view.AnswerCommentIView;
import app.welnenix.main.widget.expression.EmojiUtils;
import app.welnenix.main.widget.expression.ExpressionPanel;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.common.RefreshStatus;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.utils.FileUtils;
import com.welnenix.component.utils.PermissionsManager;
import com.welnenix.uikit.gif.x.spedit.view.SpXEditText;
import com.welnenix.uikit.tools.ImageUtils;
import com.welnenix.uikit.util.QSStatusBarHelper;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.crop.ImageCorpSkip;
import com.welnenix.uikit.widget.dialog.SimpleListDialog;
import com.welnenix.uikit.widget.titlebar.CommonTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 类描述: 课程讨论界面<br>
 */
public class AnswerTopicActivity extends BaseActivity implements AnswerCommentIView {
    private CommonTitleView commonTitleView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRlv;
    private AnswerCommentPresenter mAnswerCommentPresenter;
    /**
     * This is a required extra: initView reads its id straight away, so the screen cannot start
     * without "answerBean".
     */
    private AnswerResponse.AnswerEntity answerEntity;
    private AnswerParentCommentAdapter mAnswerParentCommentAdapter;
    private ImageView lvSeletPhoto, lvClosePhoto, lvPhoto, lvFace;
    private KPSwitchPanelLinearLayout mPanelRoot;
    private LinearLayout llInput, llet;
    private TextView tvInputMsg, tvReplyTitle;
    /**
     * This is true while the user is moving from the keyboard to the emoji panel. While it is set,
     * the keyboard-hidden callback leaves the input bar expanded. Showing the keyboard or calling
     * closeInputEt clears it.
     */
    private boolean isSwitchToPanel;
    private Button btnSend;
    private ExpressionPanel mExpressionPanel;
    private SpXEditText etInputMsg;
    private RelativeLayout rlSeletPhoto;
    /**
     * Holds the photo to attach; null or empty means none. The camera flow stores the target path
     * before the photo exists. After compression this holds the compressed file's path, and
     * sending, removing the preview or a successful image post reset it to "".
     */
    private String mPhotoPath;
    /**
     * These must equal the dialog row positions, which follow the order the two entries are added
     * in showSelectPhotoDialog.
     */
    private final int TYPE_TAKE_PHOTO = 0, TYPE_SELET_PHOTO = 1;
    private final int REQUEST_TAKE_PHOTO = 18, REQUEST_SELET_PHOTO = 19;
    /**
     * pageNum is the page the next load-more asks for. It starts at 1 and becomes 2 once a first
     * page with rows arrives. TYPE_CAMERA_JURISDICTION is the permission request code checked in
     * onRequestPermissionsResult. mTatalRepluCont is the total shown in the reply header.
     */
    private int pageNum = 1, TYPE_CAMERA_JURISDICTION = 0x112, mTatalRepluCont = 0;
    private int mActivityAnswerId;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setStatusBarStyle() {
        QSStatusBarHelper.translucent(this, false);
        QSStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public int layoutID() {
        return R.layout.activity_answer_layout;
    }

    @Override
    public void initView() {
        mAnswerCommentPresenter = new AnswerCommentPresenter(getApplicationContext());
        // The presenter holds this screen as a weak view, and its results arrive through the
        // on...Success and on...Failed methods below.
        mAnswerCommentPresenter.attachWeakView(this);
        Intent intent = getIntent();
        answerEntity = (AnswerResponse.AnswerEntity) intent.getSerializableExtra("answerBean");
        mActivityAnswerId = answerEntity.getId();
        commonTitleView = (CommonTitleView) findViewById(R.id.title_bar);
        tvReplyTitle = (TextView) findViewById(R.id.tv_reply_title);
        commonTitleView.setLeftImageview(R.mipmap.icon_gray_back);
        lvSeletPhoto = (ImageView) findViewById(R.id.lv_selet_photo);
        commonTitleView.setTitleCenterText(answerEntity.getActivityTitle());
        llInput = (LinearLayout) findViewById(R.id.ll_input);
        rlSeletPhoto = (RelativeLayout) findViewById(R.id.rl_selet_photo);
        lvPhoto = (ImageView) findViewById(R.id.lv_photo);
        lvClosePhoto = (ImageView) findViewById(R.id.lv_close_photo);
        mPanelRoot = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        tvInputMsg = (TextView) findViewById(R.id.et_input);
        llet = (LinearLayout) findViewById(R.id.ll_et);
        lvFace = (ImageView) findViewById(R.id.lv_face);
        mExpressionPanel = (ExpressionPanel) findViewById(R.id.expression_panel);
        etInputMsg = (SpXEditText) findViewById(R.id.et_input_message);
        btnSend = (Button) findViewById(R.id.btn_send);
        mPanelRoot.setIgnoreRecommendHeight(true);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        mExpressionPanel.setTextView(etInputMsg, true, btnSend);
        etInputMsg.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mRlv = findViewById(R.id.rlv_view);
        mRlv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the answer id as well as the rows.
        mAnswerParentCommentAdapter = new AnswerParentCommentAdapter(this, mActivityAnswerId);
        mRlv.setAdapter(mAnswerParentCommentAdapter);
        // (改变item的时候默认显示动画问题)解决RecyclerView点赞或者刷新单个item的时候闪烁问题
        ((SimpleItemAnimator) mRlv.getItemAnimator()).setSupportsChangeAnimations(false);
        mRlv.getItemAnimator().setChangeDuration(0);
        mRlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 关闭输入面板,隐藏键盘
                closeInputEt();
                KeyboardUtil.hideKeyboard(etInputMsg);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    @Override
    protected void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> reqRefreshData());
        // Load-more asks for pageNum, which only the success callback advances, so a failed
        // load-more asks for the same page again next time.
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> mAnswerCommentPresenter.reqActivityParentAnswerData(RefreshStatus.LOAD_MORE, answerEntity.getId(), pageNum, 20));
        commonTitleView.setLeftImgClickListener(view -> AnswerTopicActivity.this.finish());
        // The photo button closes the editor first. It needs the camera permission: when granted
        // the dialog opens at once, otherwise a request is made and onRequestPermissionsResult
        // opens the dialog on approval.
        lvSeletPhoto.setOnClickListener(view -> {
            closeInputEt();
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
            if (PermissionsManager.checkPermissions(AnswerTopicActivity.this, Manifest.permission.CAMERA)) {
                showSelectPhotoDialog();
            } else {
                PermissionsManager.requestPermission(AnswerTopicActivity.this, Manifest.permission.CAMERA, TYPE_CAMERA_JURISDICTION);
            }
        });

        lvClosePhoto.setOnClickListener(view -> {
            closeInputEt();
            // Removing the preview discards the attachment, so the next send posts text only.
            rlSeletPhoto.setVisibility(View.GONE);
            mPhotoPath = "";
            KeyboardUtil.hideKeyboard(etInputMsg);
        });

        lvPhoto.setOnClickListener(view -> {
            // Tapping the preview reopens the dialog only when a photo is attached, so the user
            // can replace it.
            if (!TextUtils.isEmpty(mPhotoPath))
                showSelectPhotoDialog();
        });
        llet.setOnClickListener(view -> {
            reqInputMsgFocus();
            KeyboardUtil.showKeyboard(etInputMsg);

        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the editor is collapsed, the button only opens the keyboard. When it is
                // expanded, empty text shows a toast, even if a photo is attached.
                if (llInput.getVisibility() == View.VISIBLE) {
                    String inputMeg = etInputMsg.getText().toString();
                    if (!TextUtils.isEmpty(inputMeg)) {
                        // Emoji spans in the text are converted by EmojiUtils.getEmojiString, and
                        // the resulting string is what gets posted.
                        StringBuilder spanRomantic = EmojiUtils.getEmojiString(getApplicationContext(), inputMeg);
                        // With no photo the comment is posted directly with empty image fields.
                        // With a photo, updateImageUrl uploads the file under a progress dialog,
                        // and the image address comes back in onAddAnswersCommentDataSuccess.
                        if (TextUtils.isEmpty(mPhotoPath)) {
                            mAnswerCommentPresenter.addAnswerComment(answerEntity.getId(), spanRomantic.toString(), "", "", "", Integer.parseInt(UserManager.getUserId()), UserManager.getUserInfo().getNickName());
                        } else {
                            ShowUtils.showProgressDialog(AnswerTopicActivity.this);
                            mAnswerCommentPresenter.updateImageUrl(answerEntity.getId(), spanRomantic.toString(), mPhotoPath, "", Integer.parseInt(UserManager.getUserId()), UserManager.getUserInfo().getNickName());
                        }
                        // The editor, text and photo path are cleared as soon as the request is
                        // made, not when the server confirms it.
                        KeyboardUtil.hideKeyboard(etInputMsg);
                        closeInputEt();
                        mPhotoPath = "";
                        etInputMsg.setText("");
                    } else {
                        ShowUtils.showToast(BaseAppli.mContext.getApplicationContext(), getString(R.string.text_please_course_content));
                    }
                } else {
                    KeyboardUtil.showKeyboard(etInputMsg);
                }
            }
        });

        // Keyboard shown means the editor expands. Keyboard hidden collapses it back to the hint,
        // unless the user is switching to the emoji panel.
        KeyboardUtil.attach(this, mPanelRoot,
                new KeyboardUtil.OnKeyboardShowingListener() {
                    @Override
                    public void onKeyboardShowing(boolean isShowing) {
                        reqInputMsgFocus();
                        if (isShowing) {
                            isSwitchToPanel = false;
                            llInput.setVisibility(View.VISIBLE);
                            tvInputMsg.setVisibility(View.GONE);
                        } else {
                            if (!isSwitchToPanel) {
                                llInput.setVisibility(View.GONE);
                                tvInputMsg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

        // lvFace toggles mPanelRoot in place of the keyboard. Switching to the panel expands the
        // editor, and the flag is recorded so the keyboard-hidden callback that follows does not
        // collapse it.
        KPSwitchConflictUtil.attach(mPanelRoot, etInputMsg
                , new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        isSwitchToPanel = switchToPanel;
                        reqInputMsgFocus();
                        if (switchToPanel) {
                            llInput.setVisibility(View.VISIBLE);
                            tvInputMsg.setVisibility(View.GONE);
                        }
                    }
                }, new KPSwitchConflictUtil.SubPanelAndTrigger[]{new KPSwitchConflictUtil.SubPanelAndTrigger(mPanelRoot, lvFace)});
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            closeInputEt();
            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        }

        return super.onTouchEvent(event);
    }

    /**
     * 关闭输入面板
     */
    public void closeInputEt() {
        if (llInput.getVisibility() == View.VISIBLE) {
            llInput.setVisibility(View.GONE);
            tvInputMsg.setVisibility(View.VISIBLE);
        }
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
        isSwitchToPanel = false;
    }

    @Override
    public void initData() {
        // The header shows the count carried by the entity before any network reply. Refresh and
        // load-more later replace it with the server's total.
        mTatalRepluCont = answerEntity.getReplyCount();
        setAllRelpyCountText();
        // pageNum is still 1 here. On success, LOAD_INIT fills the list but, unlike refresh,
        // leaves the header count unchanged.
        mAnswerCommentPresenter.reqActivityParentAnswerData(RefreshStatus.LOAD_INIT, answerEntity.getId(), pageNum, 20);
    }

    private void setAllRelpyCountText() {
        // The count is formatted into the text_album-style string resource answer_all_relpy_title
        // as its single argument.
        tvReplyTitle.setText(getString(R.string.answer_all_relpy_title, String.valueOf(mTatalRepluCont)));
    }


    /**
     * 弹出选择照片对话框
     */
    private void showSelectPhotoDialog() {
        SimpleListDialog dialog = new SimpleListDialog(this);
        dialog.addData(getString(R.string.text_take_photo));
        dialog.addData(getString(R.string.text_selet_photo));
        dialog.setOnItemClickListener((position, item) -> {
            switch (position) {
                case TYPE_TAKE_PHOTO://拍照
                    dialog.dismiss();
                    // The camera helper returns the target path, which is stored now because the
                    // camera result may not carry the path back.
                    mPhotoPath = ImageCorpSkip.redirectTakePhotActivity(AnswerTopicActivity.this, REQUEST_TAKE_PHOTO);
                    break;
                case TYPE_SELET_PHOTO://选择照片
                    dialog.dismiss();
                    // The picked file's path only arrives in onActivityResult, through the
                    // returned Intent data.
                    ImageCorpSkip.redirectSeletPhotActivity(AnswerTopicActivity.this, REQUEST_SELET_PHOTO);
                    break;
                default:
                    break;
            }
        });
        dialog.show();
    }

    /**
     * 处理拍照或选择照片的结果,压缩后显示预览
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Non-OK results, such as a cancelled camera or picker, change nothing here and go
        // straight to super. The early returns below skip the super call.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELET_PHOTO) {
                if (data != null) {
                    String picked = FileUtils.getPath(AnswerTopicActivity.this, data.getData());
                    String fileExtension = FileUtils.getFileExtension(picked);
                    // A path that could not be resolved, or a GIF extension, is rejected and the
                    // photo attached before, if any, stays.
                    if (picked == null || !TextUtils.isEmpty(fileExtension) && fileExtension.contains("gif")) {
                        ShowUtils.showToast(getApplicationContext(), getString(R.string.text_not_file));
                        return;
                    }
                    mPhotoPath = picked;
                }
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                // For the camera the path was set when the camera was launched, so only a missing
                // path is checked here.
                if (mPhotoPath == null) {
                    ShowUtils.showToast(getApplicationContext(), getString(R.string.text_not_file));
                    return;
                }
            }
            // Compression runs on the io scheduler and its result is handled on the main thread.
            // There the editor opens with a 300 by 300 preview with corners rounded by 18 pixels,
            // and mPhotoPath switches to the compressed file. Errors are swallowed, so a failed
            // compression shows no preview and leaves mPhotoPath as the uncompressed path.
            if (!TextUtils.isEmpty(mPhotoPath)) {
                ImageUtils.compressImage(mPhotoPath).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(filePath -> {
                    tvInputMsg.setVisibility(View.GONE);
                    rlSeletPhoto.setVisibility(View.VISIBLE);
                    llInput.setVisibility(View.VISIBLE);
                    reqInputMsgFocus();
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(18)).override(300, 300);
                    GlideApp.with(AnswerTopicActivity.this.getApplicationContext()).load(filePath).fitCenter().apply(options).into(lvPhoto);
                    mPhotoPath = filePath;
                }, throwable -> {});
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero means only the first back event of a held key acts. If the panel
        // root is visible, back closes the editor and is consumed; otherwise the activity handles
        // back as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPanelRoot.getVisibility() == View.VISIBLE) {
                closeInputEt();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    /**
     * 输入框获取焦点
     */
    private void reqInputMsgFocus() {
        // requestFocus has no effect on a view that is not focusable, so both flags are set first.
        etInputMsg.setFocusable(true);
        etInputMsg.setFocusableInTouchMode(true);
        etInputMsg.requestFocus();
    }

    @Override
    public void onLoadAnswersCommentDataSuccess(RefreshStatus type, ActivityParentAnswerResponse data) {
        // A null result gives no pages and keeps the current total.
        int pages = data.getResult() != null ? data.getResult().getPages() : 0;
        int total = data.getResult() != null ? data.getResult().getTotal() : mTatalRepluCont;
        // Example load-more: pageNum is 2, pages is 3 and the page has rows, so the rows are
        // appended and pageNum becomes 3. Once pageNum exceeds pages, returned rows are dropped
        // and pageNum stays.
        switch (type) {
            case LOAD_INIT://初始化数据
                // The first load only fills the list. An empty or null result leaves pageNum at 1
                // and the adapter empty.
                if (data.getResult() != null && data.getResult().getList() != null && data.getResult().getList().size() > 0) {
                    pageNum = 2;
                    mAnswerParentCommentAdapter.setData(data.getResult().getList());
                }
                break;
            case LOAD_REFRESH:
                // pageNum becomes 2 even when the refresh returns no rows, in which case the
                // adapter keeps its old rows.
                pageNum = 2;
                mTatalRepluCont = total;
                setAllRelpyCountText();
                mSmartRefreshLayout.finishRefresh();
                if (data.getResult() != null && data.getResult().getList() != null && data.getResult().getList().size() > 0) {
                    pageNum = 2;
                    mAnswerParentCommentAdapter.setData(data.getResult().getList());
                }
                break;
            case LOAD_MORE:
                mTatalRepluCont = total;
                setAllRelpyCountText();
                // Both the spinner and nested scrolling are stopped whatever the result.
                mSmartRefreshLayout.finishLoadMore();
                mRlv.stopNestedScroll();
                if (data.getResult() != null && data.getResult().getList() != null && data.getResult().getList().size() > 0) {//防止当没有更多数据时无效请求
                    if (pageNum <= pages) {
                        pageNum = pageNum + 1;
                        mAnswerParentCommentAdapter.addData(data.getResult().getList());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadAnswersCommentDataFailed(RefreshStatus type) {
        // Only refresh and load-more have spinners to stop. A failed first load is ignored and
        // pageNum stays 1.
        switch (type) {
            case LOAD_REFRESH:
                mSmartRefreshLayout.finishRefresh();
                break;
            case LOAD_MORE:
                mSmartRefreshLayout.finishLoadMore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAddAnswersCommentDataSuccess(String imgUrl, AnswerCommentResponse data) {
        // The new comment is built locally from the response, the uploaded image address and the
        // current user's header image from UserPreferences. It is then appended to the list
        // without reloading, and the header count goes up by one. A null result adds nothing.
        if (data.getResult() != null) {
            AnswerCommentResponse.ResultBean entity = data.getResult();
            entity.getAnswerId();
            String commentTime = entity.getCommentTime();
            String content = entity.getContent();
            String id = entity.getId();
            entity.getParentId();
            String username = entity.getReplyNickname();
            int userId = entity.getUserId();
            entity.getStatus();
            AnswerCommentEntity bean = new AnswerCommentEntity();
            bean.setUserId(userId);
            bean.setImgUrl(imgUrl);
            bean.setContent(content);
            bean.setNickname(username);
            bean.setCommentTime(commentTime);
            bean.setHeaderImage(UserPreferences.getUserInfo().getHeaderImage());
            bean.setId(id);
            mAnswerParentCommentAdapter.addData(bean);
            mTatalRepluCont++;
            setAllRelpyCountText();
            // Only an image post clears the preview here; a text-only post leaves the preview
            // state untouched.
            if (!TextUtils.isEmpty(imgUrl)) {
                rlSeletPhoto.setVisibility(View.GONE);
                mPhotoPath = "";
            }
        }
    }

    @Override
    public void onAddAnswersCommentDataFailed() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code opens the dialog, and only when the first result is
        // granted. A denial does nothing.
        if (requestCode == TYPE_CAMERA_JURISDICTION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showSelectPhotoDialog();
        }
    }

    private void reqRefreshData() {
        // Refresh asks for page 1; the success callback then sets pageNum to 2 and replaces the
        // list, and a failed refresh leaves pageNum as it was.
        mAnswerCommentPresenter.reqActivityParentAnswerData(RefreshStatus.LOAD_REFRESH, answerEntity.getId(), 1, 20);
    }
}
