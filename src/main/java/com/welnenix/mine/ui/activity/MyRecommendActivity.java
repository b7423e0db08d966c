/*
 * Screen registered at the "/my/recommend" route. It only inflates the recommend layout, and its
 * view, listener and data hooks do nothing.
 */
package com.welnenix.mine.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welnenix.component.base.BaseActivity;
import com.welnenix.mine.R;

@Route(path = "/my/recommend")
public class MyRecommendActivity extends BaseActivity {

    @Override
    public int layoutID() {
        return R.layout.activity_recommend_layout;
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {

    }
}
