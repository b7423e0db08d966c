/*
 * Supplies rows of AccountMyIncomeResponse items to a RecyclerView. One LayoutInflater, built in
 * the constructor, inflates item_account_my_income for each new holder. Each holder looks up its
 * head image and income text views once, so they are reused whenever RecyclerView recycles the
 * row.
 */
package com.welnenix.mine.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.component.base.BaseAdapter;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.AccountMyIncomeResponse;

public class AccountMyincomeAdapter extends BaseAdapter<AccountMyIncomeResponse, AccountMyincomeAdapter.MyIncomeHolder> {
    /**
     * Created once from the constructor's context and shared by every onCreateViewHolder call.
     */
    private LayoutInflater layoutInflater;

    public AccountMyincomeAdapter(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyIncomeHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row LayoutParams from the
        // RecyclerView while leaving it unattached, since RecyclerView adds item views itself.
        View inflate = layoutInflater.inflate(R.layout.item_account_my_income, viewGroup, false);
        return new MyIncomeHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyIncomeHolder myIncomeHolder, int i) {
    }

    /**
     * Inner rather than static, so each holder keeps a reference to the adapter that created it.
     */
    class MyIncomeHolder extends RecyclerView.ViewHolder {
        ImageView mHeadView;
        TextView mAccountMyIncomeTitle;
        TextView mAccountMyIncomeAddValue;
        TextView mAccountMyIncomeCreateTime;
        TextView mAccountMyIncomeFreezeValue;
        TextView mAccountMyIncomeCalculateValue;


        /**
         * Runs once per inflated row; the looked-up views stay with the holder across recycling.
         */
        public MyIncomeHolder(@NonNull View itemView) {
            super(itemView);
            mHeadView = itemView.findViewById(R.id.iv_head_view);
            mAccountMyIncomeTitle = itemView.findViewById(R.id.tv_my_income_title);
            mAccountMyIncomeAddValue = itemView.findViewById(R.id.tv_my_income_add_value);
            mAccountMyIncomeAddValue = itemView.findViewById(R.id.tv_my_income_add_value);
            mAccountMyIncomeAddValue = itemView.findViewById(R.id.tv_my_income_add_value);
            mAccountMyIncomeCreateTime = itemView.findViewById(R.id.tv_my_income_time);
            mAccountMyIncomeFreezeValue = itemView.findViewById(R.id.tv_my_income_freeze_value);
            mAccountMyIncomeCalculateValue = itemView.findViewById(R.id.tv_my_income_calculate_value);
        }
    }
}
