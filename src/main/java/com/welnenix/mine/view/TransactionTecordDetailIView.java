/*
 * Paired success and failure callbacks for three detail requests: withdrawal records, consumption
 * details and charge trades. Each success callback receives its own response type, and failures
 * carry no data.
 */
package com.welnenix.mine.view;

import com.welnenix.mine.model.net.response.ChargeDetailsResponse;
import com.welnenix.mine.model.net.response.ConsumptionDetailsResponse;
import com.welnenix.mine.model.net.response.WithdrawRecordDetailResponse;

public interface TransactionTecordDetailIView {

    void onWithdrawDetailSuccess(WithdrawRecordDetailResponse data);

    void onWithdrawDetailFailed();

    void onConsumptionDetailSuccess(ConsumptionDetailsResponse data);

    void onConsumptionDetailFailed();

    void onChargeTradeDetailSuccess(ChargeDetailsResponse data);

    void onChargeTradeDetailFailed();
}
