package app.welnenix.main.presenter;

import android.content.Context;

import app.welnenix.main.view.AddressIView;

import com.welnenix.component.base.presenter.BasePresenter;

/**
 * 功能:  地址 Activity
 */

public class AddressPresenter extends BasePresenter<AddressIView> {
    private Context mContext;

    public AddressPresenter(Context context) {
        this.mContext = context;
    }

}
