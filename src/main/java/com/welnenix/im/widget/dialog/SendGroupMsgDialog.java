/*
 * Bottom sheet with two pages, text and file, switched by a MagicIndicator tab bar over a
 * ViewPager; commit sends the content of whichever page is showing. Each user in
 * SeletedDataManager other than the logged-in user gets a separate one-to-one Easemob message, and
 * each recipient is first cached as a contact through addUser. The file is picked through the
 * system picker, started on the host Activity, which must pass its result to this dialog's
 * onActivityResult so that filePath gets set. Both sends run off the main thread under a progress
 * dialog and report success or failure with a toast.
 */
package com.welnenix.im.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.SeletedData;
import com.hyphenate.manager.SeletedDataManager;
import com.hyphenate.manager.db.EMDBManager;
import com.hyphenate.manager.domain.RobotUser;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.common.UserPreferences;
import com.welnenix.component.utils.LogUtils;
import com.welnenix.component.utils.Utils;
import com.welnenix.im.ui.adapter.PagerAdapter;
import com.welnenix.uikit.util.ShowUtils;
import com.welnenix.uikit.widget.dialog.BaseDialog;
import com.welnenix.uikit.widget.magicindicator.MagicIndicator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.welnenix.uikit.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SendGroupMsgDialog extends BaseDialog {
    private Context mContext;
    /**
     * Marks the picker result; onActivityResult acts only on this code.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 12;
    private ViewPager mViewPager;
    private MagicIndicator mMagicIndicator;
    private TextView tvCommit;

    private PagerAdapter mPagerAdapter;

    //begin msg
    private EditText etInputMsg;
    //end msg

    //begin file
    private ImageView lvAddFile;
    private RelativeLayout rlSeletedFileComplete;
    private TextView tvFileName;
    private ImageView lvClose;
    /**
     * Null or empty means no file is chosen; set by parserFileByUri and cleared by the close
     * button and after a successful file send.
     */
    private String filePath;
    //end file

    public SendGroupMsgDialog(Context context) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        this.mContext = context;
    }

    @Override
    public int layoutID() {
        return R.layout.layout_send_group_msg;
    }

    @Override
    public void setView() {

        getWindow().setWindowAnimations(com.welnenix.framework.R.style.dilaog_bottom_animation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        tvCommit = (TextView) findViewById(R.id.tv_commit);

        // Titles are indexed in the same order as the pages added below: 0 is text, 1 is file, and
        // the commit handler relies on index 0 being the text page.
        final List<String> mTitleList = new ArrayList<>();
        mTitleList.add(getContext().getString(R.string.text_title_msg));
        mTitleList.add(getContext().getString(R.string.text_title_file));

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTitleList.get(index).toString());
                simplePagerTitleView.setTextSize(14f);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                simplePagerTitleView.setSelectedColor(getContext().getResources().getColor(R.color.app_color_primary));
                simplePagerTitleView.setNormalColor(getContext().getResources().getColor(R.color.app_color_txt));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a tab moves the pager to the matching page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Exact mode with a 30 dp width gives a fixed-width underline, 2 dp high with 3 dp
                // rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(Utils.dp2px(getContext(), 2));
                indicator.setLineWidth(Utils.dp2px(getContext(), 30));
                indicator.setRoundRadius(Utils.dp2px(getContext(), 3));
                indicator.setColors(getContext().getResources().getColor(R.color.app_color_primary));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        // A limit of 2 keeps both pages alive, so the typed text and the chosen file survive
        // switching tabs.
        mViewPager.setOffscreenPageLimit(2);

        ArrayList<View> views = new ArrayList<>();
        //msg
        View msgView = View.inflate(getContext(), R.layout.layout_send_text_msg, null);
        //file
        View fileView = View.inflate(getContext(), R.layout.layout_add_file, null);

        //初始化msg
        etInputMsg = (EditText) msgView.findViewById(R.id.et_input_message);

        //初始化发送文件
        lvAddFile = (ImageView) fileView.findViewById(R.id.lv_add_file);
        rlSeletedFileComplete = (RelativeLayout) fileView.findViewById(R.id.rl_seleted_file_complete);
        tvFileName = (TextView) fileView.findViewById(R.id.tv_file_name);
        lvClose = (ImageView) fileView.findViewById(R.id.lv_close);

        // Added in tab order, text first then file.
        views.add(msgView);
        views.add(fileView);

        mPagerAdapter = new PagerAdapter(getContext(), views);
        mViewPager.setAdapter(mPagerAdapter);

        // Forwards every pager event so the tab bar tracks swipes as well as taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                mMagicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                mMagicIndicator.onPageScrollStateChanged(i);
            }

            @Override
            public void onPageSelected(int i) {
                mMagicIndicator.onPageSelected(i);
            }
        });

        tvCommit.setOnClickListener(view -> {
            // The current page decides what is sent: page 0 sends text, any other page sends the
            // chosen file.
            if (mViewPager.getCurrentItem() == 0) {
                //判空
                String msg = etInputMsg.getText().toString();
                // Empty text shows a toast and returns before any progress dialog or send starts.
                if (TextUtils.isEmpty(msg)) {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), R.string.text_please_input_msg);
                    return;
                }

                sendGroupMsg(msg);
            } else {
                //判空
                if (TextUtils.isEmpty(filePath)) {
                    ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(), R.string.text_please_selet_file);
                    return;
                }

                sendGoupFileMsg();
            }
        });

        lvAddFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // select file from local disk
                selectFileFromLocal();
            }
        });
        lvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Brings back the add icon and forgets the path; nothing else about the pick is
                // kept.
                lvAddFile.setVisibility(View.VISIBLE);
                rlSeletedFileComplete.setVisibility(View.GONE);

                filePath = "";
            }
        });
    }

    /**
     * mContext must be an Activity for the cast to succeed; the picker result goes to that
     * Activity, not to this dialog.
     */
    protected void selectFileFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Any MIME type may be chosen.
        intent.setType("*/*");
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Turns the picked Uri into a filesystem path with EaseCompat; a null path returns quietly
     * with the page unchanged, and a path to a missing file shows a toast without switching to the
     * chosen-file row.
     */
    protected void parserFileByUri(Uri uri) {
        filePath = EaseCompat.getPath(getContext(), uri);
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            Toast.makeText(getContext(), R.string.File_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        // Swaps the add icon for the row that shows the chosen file's name.
        lvAddFile.setVisibility(View.GONE);
        rlSeletedFileComplete.setVisibility(View.VISIBLE);
        tvFileName.setText(file.getName());
    }

    /**
     * Sends the chosen file to every selected user except the logged-in one, then resets the file
     * page and closes the dialog.
     */
    private void sendGoupFileMsg() {

        // The iterating and sending below run on an io thread through subscribeOn, and the result
        // is delivered on the main thread.
        ShowUtils.showProgressDialog(mContext);

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> e) {
                // Keys of the selection map are user ids, and each value carries the portrait and
                // nickname used for caching.
                Iterator<Map.Entry<String, SeletedData>> iterator = SeletedDataManager.getInstance().getSeletedMap().entrySet().iterator();
                // All recipients are collected and cached first; sending begins only after the
                // whole map has been walked.
                ArrayList<String> userIds = new ArrayList<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, SeletedData> next = iterator.next();
                    // Skips the logged-in user's own id so nobody sends to themselves; an
                    // exception thrown anywhere in this call reaches the Throwable action and
                    // shows the failure toast.
                    if (!UserPreferences.getUserInfo().getId().equals(next.getKey())) {
                        SeletedData value = next.getValue();
                        userIds.add(next.getKey());
                        //添加消息接收者缓存
                        addUser(next.getKey(), value.getPortrait(), value.getNickname());
                    }
                }

                for (String userId : userIds) {
                    sendGroupFileMsg(filePath, userId);
                }

                // Emitted after the last send call; no per-message callback is set, so success
                // here means each send call returned.
                e.onNext(true);
                e.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                ShowUtils.dimissProgressDialog();
                // Resets the file page to its empty state before closing.
                lvAddFile.setVisibility(View.VISIBLE);
                rlSeletedFileComplete.setVisibility(View.GONE);

                filePath = "";
                dismiss();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),getContext().getString(R.string.text_send_file_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the chosen file and the open dialog are kept; messages handed over
                // before the error are not recalled.
                ShowUtils.dimissProgressDialog();
                ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),getContext().getString(R.string.text_send_file_failed));
            }
        });
    }

    /**
     * Same flow as the file send, for a text message; the input is cleared only on success.
     */
    private void sendGroupMsg(String msg) {

        ShowUtils.showProgressDialog(mContext);

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> e) {
                Iterator<Map.Entry<String, SeletedData>> iterator = SeletedDataManager.getInstance().getSeletedMap().entrySet().iterator();
                ArrayList<String> userIds = new ArrayList<>();
                while (iterator.hasNext()) {
                    Map.Entry<String, SeletedData> next = iterator.next();
                    if (!UserPreferences.getUserInfo().getId().equals(next.getKey())) {
                        SeletedData value = next.getValue();
                        userIds.add(next.getKey());
                        //添加消息接收者缓存
                        addUser(next.getKey(), value.getPortrait(), value.getNickname());
                    }
                }

                for (String userId : userIds) {
                    // Calls the two-argument overload, which addresses a single user.
                    sendGroupMsg(msg, userId);
                }

                e.onNext(true);
                e.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        ShowUtils.dimissProgressDialog();
                        // Cleared only on success, so a failed send keeps the typed text for a
                        // retry.
                        etInputMsg.setText("");
                        dismiss();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),getContext().getString(R.string.text_send_msg_success));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ShowUtils.dimissProgressDialog();
                        ShowUtils.showToast(BaseAppli.getContext().getApplicationContext(),getContext().getString(R.string.text_send_msg_failed));
                    }
                });
    }

    /**
     * Builds a one-to-one text message to userId and, when a logged-in user is known, attaches
     * that user's avatar and nickname as the "avatar" and "username" attributes.
     */
    private void sendGroupMsg(String msg, String userId) {
        EMMessage message = EMMessage.createTxtSendMessage(msg, userId);
        if (UserPreferences.getUserInfo() != null) {
            message.setAttribute("avatar", UserPreferences.getUserInfo().getHeaderImage());
            message.setAttribute("username", UserPreferences.getUserInfo().getNickName());
        }
        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * The file version of the method above, with the same attributes and the same one-to-one chat
     * type.
     */
    private void sendGroupFileMsg(String filePath, String userId) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, userId);
        if (UserPreferences.getUserInfo() != null) {
            message.setAttribute("avatar", UserPreferences.getUserInfo().getHeaderImage());
            message.setAttribute("username", UserPreferences.getUserInfo().getNickName());
        }
        message.setChatType(EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Must be called by the host Activity; cancelled results, other request codes and results
     * without a Uri are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_FILE:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            parserFileByUri(uri);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Called on the io thread during sends; caches an unknown user as a RobotUser marked as a
     * friend, with the nickname also used as the remark name, in memory and in the database, then
     * broadcasts a refresh. A user who is already known is only logged.
     */
    public void addUser(String userId, String img, String name) {

        if (EMManager.getInstance().isExistUser(userId) == null) {
            RobotUser user = new RobotUser(userId);
            user.setChecked(false);
            user.setAvatar(img);
            user.setNickname(name);
            user.setIsFriend(1);
            user.setRemarksName(name);

            EMManager.getInstance().getContactList().put(userId, user);
            EMDBManager.getInstance().saveRobotList(user);
            // One refresh broadcast goes out for each newly cached user, so a send to several new
            // users sends several broadcasts.
            LocalBroadcastManager.getInstance(BaseAppli.getContext().getApplicationContext())
                    .sendBroadcast(new Intent("msg_recv_refresh"));
        } else {
            LogUtils.e("BaseMessageListener", userId + "内存已缓存");
        }
    }
}
