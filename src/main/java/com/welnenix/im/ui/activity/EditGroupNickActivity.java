/*
 * Shows a group name and photo passed in as extras, with the name editable only when the
 * "editable" extra is true. save() returns the current text to the caller under "data" with an OK
 * result, and back() or the title bar's back button closes the screen without a result.
 */
package com.welnenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.easeui.widget.EaseImageView;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.welnenix.app.GlideApp;
import com.welnenix.app.im.R;
import com.welnenix.component.base.BaseActivity;

public class EditGroupNickActivity extends BaseActivity {
    private EditText editTextGroupNicK;
    private EaseImageView easeImageView;
    private EaseTitleBar titleBar;

    @Override
    public int layoutID() {
        return R.layout.em_activity_edit;
    }

    @Override
    public void initView() {
        editTextGroupNicK = findViewById(R.id.group_nickName);
        easeImageView = findViewById(R.id.group_photo);
        String title = getIntent().getStringExtra("title");
        String data = getIntent().getStringExtra("data");
        String groupPhoto = getIntent().getStringExtra("groupPhoto");
        // When the "editable" extra is absent, the field defaults to read-only.
        Boolean editable = getIntent().getBooleanExtra("editable", false);
        titleBar = findViewById(R.id.title_bar);
        if (title != null) {
            titleBar.setTitle(title);
        }
        if (data != null) {
            editTextGroupNicK.setText(data);
        }
        editTextGroupNicK.setEnabled(editable);
        // The cursor is placed after the last character of the prefilled text.
        editTextGroupNicK.setSelection(editTextGroupNicK.length());
        // A null or failing photo URL shows the default group icon, which is also used as the
        // placeholder while loading.
        GlideApp.with(this).load(groupPhoto).placeholder(R.drawable.ease_group_icon).error(R.drawable.ease_group_icon).into(easeImageView);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void save(View view) {
        // -1 is Activity.RESULT_OK. The caller reads the edited name from the "data" extra.
        setResult(-1, new Intent().putExtra("data", editTextGroupNicK.getText().toString()));
        finish();
    }

    public void back(View view) {
        finish();
    }
}
