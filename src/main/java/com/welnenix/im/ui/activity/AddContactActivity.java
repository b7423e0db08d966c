/*
 * A screen for searching contacts by a typed term. A search starts from the keyboard's search
 * action or from the title bar's right text, and both paths go through searchKey. searchKey hides
 * the keyboard, asks IMApi.searchFriend for the term and shows either the single returned result
 * or the no-data text. Clearing the field hides the no-data text and empties the list. All of
 * these paths use the views and adapter that initView assigns.
 */
package com.welnenix.im.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.welnenix.main.model.net.IMApi;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.im.model.net.response.SearchContactResponse;
import com.welnenix.im.ui.adapter.ConctactSearchAdapter;

import java.util.ArrayList;

/**
 * 添加好友页面
 */
public class AddContactActivity extends BaseActivity {
    private EaseTitleBar titleBar;
    private EditText etSearch;
    private RecyclerView rlvView;
    private TextView tvNoData;
    /**
     * Holds at most one search result, and is emptied whenever a search fails or the field is
     * cleared.
     */
    private ConctactSearchAdapter mConctactSearchAdapter;

    @Override
    public int layoutID() {
        return R.layout.activity_add_contact_layout;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.text_add_friend));
        titleBar.setRightText(getString(R.string.text_search));
        etSearch = findViewById(R.id.query);
        rlvView = findViewById(R.id.rlv_view);
        tvNoData = findViewById(R.id.tv_no_search_data);
        // initListener and searchKey use these fields without null checks, so initView has to
        // assign them before any listener fires.
        mConctactSearchAdapter = new ConctactSearchAdapter(this);
        rlvView.setLayoutManager(new LinearLayoutManager(this));
        rlvView.setAdapter(mConctactSearchAdapter);
        etSearch.setHint(getString(R.string.text_input_u_phone));
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(v -> finish());
        // Searching from the keyboard runs on a bare IME action with a null event or on the key
        // press itself; false lets the editor do its default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    String name = etSearch.getText().toString();
                    // TextUtils.isEmpty only rejects a zero-length string, so text of only spaces
                    // still sends a request.
                    if (!TextUtils.isEmpty(name)) {
                        searchKey(name);
                    }
                }
            }
            return false;
        });
        // This search runs on every tap, with no filtering by action or event as the keyboard path
        // has.
        titleBar.setRightTextLayoutClickListener(v -> {
            String name = etSearch.getText().toString();
            if (!TextUtils.isEmpty(name)){
                searchKey(name);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the field to empty resets the screen, so partial edits keep the
                // old result visible until the next search.
                if(TextUtils.isEmpty(s.toString())){
                    tvNoData.setVisibility(View.GONE);
                    mConctactSearchAdapter.clear();
                }
            }
        });
    }

    private void searchKey(String name) {
        KeyboardUtil.hideKeyboard(etSearch);
        IMApi.searchFriend(name).subscribe(searchContactResponse -> {
            if (searchContactResponse.isOk()) {
                // The response holds one ResultBean rather than a list, so it is wrapped in a
                // one-element list for the adapter.
                ArrayList<SearchContactResponse.ResultBean> resultBeanLists = new ArrayList<>();
                tvNoData.setVisibility(View.GONE);
                resultBeanLists.add(searchContactResponse.getResult());
                mConctactSearchAdapter.setData(resultBeanLists);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                mConctactSearchAdapter.clear();
            }
        }, throwable -> {
            // A request error gets the same no-data display as a response that is not OK.
            tvNoData.setVisibility(View.VISIBLE);
            mConctactSearchAdapter.clear();
        });
    }
}
