/*
 * Contact picker used for forwarding a message. It reads the message id from "forward_msg_id",
 * asks the user to confirm the tapped contact, and then opens a single chat with that contact,
 * carrying the same message id. Any open chat is finished first.
 */
package com.welnenix.im.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.welnenix.app.im.R;

/**
 * 选择联系人转发消息
 */
public class ForwardMessageActivity extends PickContactNoCheckboxActivity {
	private EaseUser selectUser;
	private String forward_msg_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		forward_msg_id = getIntent().getStringExtra("forward_msg_id");
	}

	@Override
	protected void onListItemClick(int position) {
		// The chosen user is stored in a field so the dialog callback can read it after
		// confirmation.
		selectUser = contactAdapter.getItem(position);
		new EaseAlertDialog(this, null, getString(R.string.confirm_forward_to, selectUser.getNickname()),
				null, new EaseAlertDialog.AlertDialogUser() {
					@Override
					public void onResult(boolean confirmed, Bundle bundle) {
						if (confirmed) {
                            // If no user is set, the confirmation does nothing.
                            if(selectUser == null) {
                                return;
                            }
							// Any exception while finishing the current chat is swallowed, so
							// forwarding still continues.
							try {
								// close the currently open chat page
								ChatActivity.activityInstance.finish();
							} catch (Exception e) {}
							Intent intent = new Intent(ForwardMessageActivity.this, ChatActivity.class);
							// it is single chat
							intent.putExtra("userId", selectUser.getUsername());
							intent.putExtra("forward_msg_id", forward_msg_id);
							startActivity(intent);
							// This picker closes once the new chat has been started.
							finish();
						}
					}
				}, true).show();
	}
	
}
