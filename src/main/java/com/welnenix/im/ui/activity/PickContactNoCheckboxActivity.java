/*
 * Screen that picks one contact from the friends list. initView wires the list, sidebar and
 * adapter. initListener hooks taps, the search box and its clear button to the adapter. initData
 * loads PickContactAdapter.friends(). A tap ends the screen with that contact's username as the
 * result.
 */
package com.welnenix.im.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.hyphenate.easeui.widget.EaseSidebar;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.im.ui.adapter.PickContactAdapter;

/**
 * 选择一个联系人: a tap returns its username (extra "username").
 */
public class PickContactNoCheckboxActivity extends BaseActivity {

    /**
     * Protected so subclasses can reach the adapter, for example when overriding onListItemClick.
     */
    protected PickContactAdapter contactAdapter;
    private EaseTitleBar titleBar;
    private EditText etQuery;

    @Override
    public int layoutID() {
        return R.layout.em_activity_pick_contact_no_checkbox;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.select_contacts));
        etQuery = findViewById(R.id.query);
        ListView listView = findViewById(R.id.list);
        EaseSidebar sidebar = findViewById(R.id.sidebar);
        // The sidebar drives the list's scroll position.
        sidebar.setListView(listView);
        contactAdapter = new PickContactAdapter(this, listView);
        listView.setAdapter(contactAdapter);
    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(v -> finish());
        contactAdapter.setOnItemClickListener(this::onListItemClick);
        // Clearing the text fires onTextChanged with an empty query, which restores the full list
        // through the filter.
        findViewById(R.id.search_clear).setOnClickListener(v -> etQuery.getText().clear());
        etQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The list is filtered on every keystroke.
                contactAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initData() {
        contactAdapter.setDatas(PickContactAdapter.friends());
    }

    /**
     * Protected so a subclass can handle a tap differently. The position is resolved through the
     * adapter's getItem.
     */
    protected void onListItemClick(int position) {
        setResult(RESULT_OK, new Intent().putExtra("username", contactAdapter.getItem(position).getUsername()));
        finish();
    }
}
