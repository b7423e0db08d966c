/*
 * Search screen over the user's groups that loads three group lists on an IO thread, joins them,
 * and hands the result to SearchGroupAdapter. Typing in etQuery runs the adapter's Filter on each
 * change and also on a search key action. The search type from the intent is passed to the adapter
 * when it is built.
 */
package com.welnenix.im.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.hyphenate.manager.WelnenixEMInfoManager;
import com.hyphenate.manager.domain.GroupUser;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.im.ui.adapter.SearchGroupAdapter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索我的群组界面
 */

@Route(path = "/welnenixIm/chat/seachgroupActivity")
public class SearchGroupActivity extends BaseActivity {

    private SearchGroupAdapter mSearchGroupAdapter;
    private ListView listView;
    private ImageButton clearSearch;
    private EditText etQuery;
    private TextView tvRight;

    /**
     * Intent extra key for the search type; when it is absent the type defaults to 0.
     */
    public static final String TYPE_SEARCH = "search_type";
    private int mSearchType = 0;

    @Override
    public int layoutID() {
        return R.layout.activity_search_group_layout;
    }

    @Override
    public void initView() {
        mSearchType = getIntent().getIntExtra(TYPE_SEARCH, 0);
        tvRight = (TextView) findViewById(R.id.tv_cancel);
        listView = (ListView) findViewById(R.id.listview);
        etQuery = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        // The adapter is created before any data exists; loadGroupData fills it later through
        // setData.
        mSearchGroupAdapter = new SearchGroupAdapter(this, mSearchType);
        listView.setAdapter(mSearchGroupAdapter);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        //search
        etQuery.setOnEditorActionListener((v, actionId, event) -> {
            // Returns false in every case, so the keyboard still handles the action; filtering
            // here happens only when a key event is present and the text is non-empty.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (event == null) {
                    return false;
                }
                String groupName = etQuery.getText().toString();
                if (!TextUtils.isEmpty(groupName)) {
                    mSearchGroupAdapter.getFilter().filter(groupName);
                }
            }
            return false;
        });

        etQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters on every change, including an empty string after clearing, so the
                // adapter decides what an empty query shows.
                mSearchGroupAdapter.getFilter().filter(s);
                // The clear button uses INVISIBLE rather than GONE, so the field layout keeps its
                // space.
                if (s.length() > 0) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearSearch.setOnClickListener(v -> {
            // Clearing the text triggers onTextChanged with length 0, which refilters and hides
            // the clear button.
            etQuery.getText().clear();
            KeyboardUtil.hideKeyboard(etQuery);
        });

    }

    @Override
    public void initData() {
        loadGroupData();
    }


    @Override
    public void finish() {
        super.finish();
    }

    private void loadGroupData() {
        // Groups are joined in the order schoolmate, student, then the user's own groups; a group
        // present in several lists appears once for each list.
        Observable.create(new Observable.OnSubscribe<ArrayList<GroupUser>>() {
            @Override
            public void call(Subscriber<? super ArrayList<GroupUser>> subscriber) {
                ArrayList<GroupUser> arrayList = new ArrayList<>();
                ArrayList<GroupUser> schoolmateGroupList = WelnenixEMInfoManager.getInstance().groupManager().getSchoolmateGroups();
                ArrayList<GroupUser> studentGroupList = WelnenixEMInfoManager.getInstance().groupManager().getStudentGroups();
                ArrayList<GroupUser> myGroupList = WelnenixEMInfoManager.getInstance().groupManager().getMyGroups();
                arrayList.addAll(schoolmateGroupList);
                arrayList.addAll(studentGroupList);
                arrayList.addAll(myGroupList);
                subscriber.onNext(arrayList);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(arrayList -> mSearchGroupAdapter.setData(arrayList), e -> {

                });
    }
}
