/*
 * Callbacks that hand a view an account balance string, a balance failure, or a coupon list.
 */
package com.welnenix.category.view;

import com.welnenix.component.net.response.CouponMineResponse;

import java.util.ArrayList;

public interface CouponIView {
    void onAccountBalance(String uCoin);

    void onAccountBalanceFalied();

    void CouponList(ArrayList<CouponMineResponse.Coupon> list);
}
