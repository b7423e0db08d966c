// Stand-in for EaseUI's EaseBaseActivity: the kit's base screen.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
