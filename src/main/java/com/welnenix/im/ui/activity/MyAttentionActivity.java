/*
 * Shows the accounts the user follows as a searchable list. initView sets up the title bar, search
 * box and RecyclerView with its adapter, and initListener connects the search box to the adapter's
 * filter. initData asks the server for the follow list. setFollwerData then adds pinyin fields to
 * each entry and sorts the list on an io thread, and hands it to the adapter on the main thread.
 * The listeners use etQuery, clearSearch and mMyAttentionAdapter, so initView must have run before
 * initListener.
 */
package com.welnenix.im.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;

import app.welnenix.main.model.net.IMApi;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.component.utils.PinYinUtis;
import com.welnenix.im.model.net.response.FollowEntity;
import com.welnenix.im.ui.adapter.MyAttentionAdapter;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的关注
 */
@Route(path = "/minemy/attention")
public class MyAttentionActivity extends BaseActivity {


    /**
     * Created in initView. The search box drives its filter, and setFollwerData replaces its data
     * as a whole.
     */
    private MyAttentionAdapter mMyAttentionAdapter;
    private RecyclerView rlvView;
    private EaseTitleBar titleBar;
    protected ImageButton clearSearch;
    private EditText etQuery;

    @Override
    public int layoutID() {
        return R.layout.activity_black_list_layout;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        etQuery = findViewById(R.id.query);
        clearSearch =  findViewById(R.id.search_clear);

        titleBar.setTitle(getString(R.string.text_my_attention));
        rlvView = findViewById(R.id.rlv_view);
        titleBar.setLeftLayoutClickListener(v -> finish());

        mMyAttentionAdapter = new MyAttentionAdapter(this);
        rlvView.setLayoutManager(new LinearLayoutManager(this));
        rlvView.setAdapter(mMyAttentionAdapter);

    }

    @Override
    protected void initListener() {
        // Reacts to the keyboard's search action or to IME_NULL. It refilters with the current
        // text only when a KeyEvent is attached and the text is non-empty. Every branch returns
        // false, so the action is never consumed and the default handling still runs.
        etQuery.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if(event != null){
                    String content = etQuery.getText().toString();
                    if(!TextUtils.isEmpty(content)){
                        mMyAttentionAdapter.getFilter().filter(content);
                    }
                }
                return false;
            }
            return false;
        });


        etQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every change, including deletions down to an empty box. The clear
                // button is visible only while there is text.
                mMyAttentionAdapter.getFilter().filter(s);
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(v -> {
            // Clearing the text fires onTextChanged, which refilters with empty text and hides
            // this button; the keyboard is then hidden.
            etQuery.getText().clear();
           KeyboardUtil.hideKeyboard(etQuery);
        });
    }

    @Override
    public void initData(){
        reqMyFollwers();
    }


    private void reqMyFollwers() {
        // Only a response whose isOk is true updates the list. A non-ok response or a failed
        // request leaves the adapter as it was.
        IMApi.reqMyFllowerList().subscribe(listBaseMessageContent -> {
            if (listBaseMessageContent.isOk()) {
                setFollwerData(listBaseMessageContent.getResult().getFollow().getList());
            }
        }, throwable -> {
        });
    }


    /**
     * Runs off the main thread. Each entity gets its short pinyin, full pinyin and initial letter
     * set in place and is collected into a new list, so the caller's list keeps its order but its
     * elements carry the new fields.
     */
    private void setFollwerData(ArrayList<FollowEntity> data) {
        Observable.create(new Observable.OnSubscribe<ArrayList<FollowEntity>>() {
            @Override
            public void call(Subscriber<? super ArrayList<FollowEntity>> subscriber) {
                ArrayList<FollowEntity> temlist = new ArrayList<>();
                for (FollowEntity followEntity : data) {
                    String userName = followEntity.getNickName();
                    String nameLetterPY = PinYinUtis.getJianPinYin(userName);
                    String namePY = PinYinUtis.getPinYin(userName);
                    String initialLetter = followEntity.getLetter(userName);
                    followEntity.setNameLetterPY(nameLetterPY);
                    followEntity.setNamePY(namePY);
                    followEntity.setInitialLetter(initialLetter);
                    temlist.add(followEntity);
                }

                // Orders by initial letter with '#' after every other letter, then by nickname
                // within a letter. For example, initials 'B', '#' and 'A' come out as A, B, #. Two
                // 'A' entries are compared with String.compareTo on the raw nickname, not on its
                // pinyin.
                Collections.sort(temlist, (o1, o2) -> {
                    if (o1.getInitialLetter().equals(o2.getInitialLetter())) {
                        return o1.getNickName().compareTo(o2.getNickName());
                    } else {
                        if ("#".equals(o1.getInitialLetter())) {
                            return 1;
                        } else if ("#".equals(o2.getInitialLetter())) {
                            return -1;
                        }
                        return o1.getInitialLetter().compareTo(o2.getInitialLetter());
                    }

                });
                subscriber.onNext(temlist);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<FollowEntity>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(final ArrayList<FollowEntity> temlist) {
                        // Called on the main thread because of observeOn. onError and onCompleted
                        // do nothing, so a failure while building the list leaves the earlier data
                        // on screen.
                        mMyAttentionAdapter.setData(temlist);

                    }
                });
    }

}
