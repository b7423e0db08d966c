/*
 * Lets the user pick several friends from the contact list, with search, an alphabet sidebar and a
 * select-all toggle. The intent's "seleteData" list of user ids decides which rows start checked.
 * getContactList gathers friends from EMManager and sorts them on an io thread, then on the main
 * thread gives them to the adapter and copies each isChecked flag into the ListView's checked
 * state. A tap toggles a row and adds or removes a SeletedData entry, keyed by user id, in the
 * SeletedDataManager singleton. checkedStatus keeps the right-hand title label in step with
 * whether every row is checked.
 */
package com.welnenix.im.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.manager.EMManager;
import com.hyphenate.manager.SeletedData;
import com.hyphenate.manager.SeletedDataManager;
import com.welnenix.app.im.R;
import com.welnenix.im.ui.adapter.PickContactAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人多选
 */
@SuppressLint("Registered")
public class PickContactCheckboxActivity extends EaseBaseActivity {

    /**
     * User ids to check at start, read from the "seleteData" extra. It must be set before
     * getContactList runs, because that work calls contains on it.
     */
    private ArrayList<String> mSeletedUserId;

    protected PickContactAdapter contactAdapter;
    private ListView listView;


    private ImageButton clearSearch;
    private EditText etQuery;
    private EaseTitleBar titleBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSeletedUserId = (ArrayList<String>) getIntent().getSerializableExtra("seleteData");
        setContentView(R.layout.em_activity_pick_contact_no_checkbox);
        titleBar = findViewById(R.id.title_bar);
        etQuery = findViewById(R.id.query);
        clearSearch = findViewById(R.id.search_clear);

        listView = findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);//设置选择模式
        EaseSidebar sidebar = findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        contactAdapter = new PickContactAdapter(this, listView);
        listView.setAdapter(contactAdapter);
        getContactList();
        // Uses the ListView's own checked state as the toggle. A checked row is unchecked and its
        // entry removed from SeletedDataManager. An unchecked row is checked and stored with its
        // id, avatar and nickname. The adapter is then invalidated so it redraws, and the title
        // label is refreshed.
        contactAdapter.setOnItemClickListener(position -> {
            EaseUser item = contactAdapter.getItem(position);
            String userId = item.getUsername();
            String portrait = item.getAvatar();

            if (listView.isItemChecked(position)) {
                SeletedDataManager.getInstance().remove(userId);
                listView.setItemChecked(position, false);
            } else {
                listView.setItemChecked(position, true);
                SeletedData seletedData = new SeletedData();
                seletedData.setUserId(userId);
                seletedData.setPortrait(portrait);
                seletedData.setNickname(item.getNickname());
                SeletedDataManager.getInstance().put(userId, seletedData);
            }
            contactAdapter.notifyDataSetInvalidated();
            checkedStatus();
        });

        titleBar.setTitle(getString(R.string.select_contacts));

        titleBar.setLeftLayoutClickListener(v -> finish());
        titleBar.setRightText(getString(R.string.text_check_all));
        // Works as a toggle: when the checked count equals the adapter's row count it calls
        // checkedAll(false), otherwise checkedAll(true). The label is updated afterwards.
        titleBar.setRightTextLayoutClickListener(v -> {
            if (contactAdapter != null) {
                if (listView.getCheckedItemCount() == contactAdapter.getCount()) {
                    contactAdapter.checkedAll(false);
                }else{
                    contactAdapter.checkedAll(true);
                }
                checkedStatus();
            }
        });


        etQuery.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on every change, and the clear button is visible only while there is
                // text. Tapping clear empties the box, which runs this again with empty text.
                contactAdapter.getFilter().filter(s);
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
            etQuery.getText().clear();
            KeyboardUtil.hideKeyboard(etQuery);
        });

    }


    private void getContactList() {
        Observable.create((Observable.OnSubscribe<ArrayList<EaseUser>>) subscriber -> {
            List<EaseUser> contactList = new ArrayList<>();
            for (Map.Entry<String, EaseUser> entry : EMManager.getInstance().getContactList().entrySet()) {
                // Skips the four reserved keys that are not real contacts, then keeps only entries
                // whose isFriend is true.
                if (!entry.getKey().equals("item_new_friends")
                        && !entry.getKey().equals("item_groups")
                        && !entry.getKey().equals("item_chatroom")
                        && !entry.getKey().equals("item_robots")) {
                    // The initial letter has to be set here, before sorting, because the
                    // comparator reads it.
                    EaseCommonUtils.setUserInitialLetter(entry.getValue());
                    //除去黑名单好友
                    if (entry.getValue().isFriend()) {
                        // Every kept contact's checked flag is set again from the ids given at
                        // start, so any value left earlier on the same EaseUser object is
                        // overwritten.
                        if(mSeletedUserId.contains(entry.getValue().getUsername())){
                            entry.getValue().setChecked(true);
                        }else{
                            entry.getValue().setChecked(false);
                        }
                        contactList.add(entry.getValue());
                    }
                }
            }
            // Same initial letter: order by nickname. Otherwise '#' goes after all letters and
            // other initials compare as strings. The cast when emitting is valid because
            // contactList was created as an ArrayList.
            Collections.sort(contactList, (lhs, rhs) -> {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getNickname().compareTo(rhs.getNickname());
                } else {
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            });
            subscriber.onNext((ArrayList<EaseUser>) contactList);
            subscriber.onCompleted();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(contactList -> {
                    contactAdapter.setDatas(contactList);
                    // Runs after setDatas so that index i matches the i-th contact in sorted
                    // order.
                    for (int i = 0; i < contactList.size(); i++) {
                        listView.setItemChecked(i, contactList.get(i).isChecked());//设置默认勾选位置
                    }
                    checkedStatus();
                }, throwable -> {
                });
    }



    /**
     * Compares the ListView's checked count with the adapter's count. If they are equal the label
     * reads invert-selection, otherwise check-all. With an empty list both counts are 0, so the
     * invert-selection label appears.
     */
    public void checkedStatus(){
        if(listView.getCheckedItemCount() == contactAdapter.getCount()){
            titleBar.setRightText(getString(R.string.text_Invert_Selection));
        }else{
            titleBar.setRightText(getString(R.string.text_check_all));
        }
    }
}
