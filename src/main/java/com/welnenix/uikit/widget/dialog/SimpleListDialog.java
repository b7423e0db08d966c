/*
 * A bottom sheet that lists strings in a RecyclerView, with a cancel button. The private adapter
 * holds the strings. addData() and setData() forward to it and refresh the whole list. Tapping a
 * row reports its position and text to the ItemClickListener, but the dialog stays open. Only the
 * cancel button closes it.
 */
package com.welnenix.uikit.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnenix.framework.R;
import com.welnenix.uikit.tools.QSDisplayHelper;

import java.util.ArrayList;

public class SimpleListDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private RecyclerView rlv;
    private ListDialogAdapter mListDialogAdapter;
    private Button btnCnacel;
    private ItemClickListener mItemClickListener;


    public SimpleListDialog(Context context) {
        super(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // This is set after the super constructor has returned, so it is still null while
        // setView() runs.
        this.mContext = context;
    }

    @Override
    public int layoutID() {
        return R.layout.dialog_list_layout;
    }

    @Override
    public void setView() {
        getWindow().setWindowAnimations(R.style.dilaog_bottom_animation);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        WindowManager.LayoutParams lWindowParams = getWindow().getAttributes();
        lWindowParams.dimAmount = 0.5f; // 设置背景黑暗度
        getWindow().setAttributes(lWindowParams);
        rlv = (RecyclerView) findViewById(R.id.rlv_view);
        btnCnacel = (Button) findViewById(R.id.btn_cancel);
        btnCnacel.setOnClickListener(this);
        // getContext() is usable here because the Dialog itself was already built by the super
        // constructor.
        mListDialogAdapter = new ListDialogAdapter(getContext());
        rlv.setLayoutManager(new LinearLayoutManager(mContext));
        rlv.setAdapter(mListDialogAdapter);
    }

    public void addData(String text) {
        mListDialogAdapter.addData(text);
    }

    /**
     * The adapter keeps this list object itself, so later addData() calls append to the caller's
     * list. The list must not be null, because getItemCount() calls size() on it.
     */
    public void setData(ArrayList<String> list) {
        mListDialogAdapter.setData(list);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * The adapter starts with an empty list, so addData() works before any setData() call.
     */
    private class ListDialogAdapter extends RecyclerView.Adapter<ListDialogAdapter.ViewHolder> {

        private ArrayList<String> mList = new ArrayList<>();
        private Context mContext;

        public ListDialogAdapter(Context context) {
            this.mContext = context;
        }

        public void setData(ArrayList<String> list) {
            this.mList = list;
            // Each change redraws every row, which also moves the hidden underline to the new last
            // row.
            notifyDataSetChanged();
        }

        public void addData(String text) {
            mList.add(text);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflating with a null parent drops the layout params from the root of the item XML.
            // The ViewHolder then sets the text width itself.
            return new ViewHolder(View.inflate(mContext, R.layout.layout_dialog_item, null));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Only the last row hides its underline. With three items, position 2 hides it, while
            // positions 0 and 1 show it.
            if (position == mList.size() - 1) {
                holder.viewUnderLine.setVisibility(View.GONE);
            } else {
                holder.viewUnderLine.setVisibility(View.VISIBLE);
            }
            holder.tvText.setText(mList.get(position));
            holder.llRootView.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    // The click reads the list when the row is tapped, using the position captured
                    // when the row was bound.
                    mItemClickListener.onItemClick(position, mList.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private View viewUnderLine;
            private TextView tvText;
            private LinearLayout llRootView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                viewUnderLine = itemView.findViewById(R.id.view_underline);
                tvText = itemView.findViewById(R.id.tv_text);
                llRootView = itemView.findViewById(R.id.ll_root_view);
                ViewGroup.LayoutParams layoutParams = tvText.getLayoutParams();
                // The text width is set to the full screen width in pixels, so a tap anywhere
                // across the row reaches the row's click area.
                layoutParams.width = QSDisplayHelper.getScreenWidth(mContext);
                tvText.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Receives the tapped row's index and its string. The dialog stays open after the call.
     */
    public interface ItemClickListener {
        void onItemClick(int position, String text);
    }
}
