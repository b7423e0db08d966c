/*
 * Callbacks reporting whether the my-income list request succeeded or failed.
 */
package com.welnenix.mine.view;

public interface AccountMyIncomeView {

    void onRequestMyIncomeListDataSuccess();

    void onRequestMyIncomeListDataFaild();
}
