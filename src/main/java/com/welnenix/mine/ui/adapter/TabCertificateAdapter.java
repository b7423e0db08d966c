/*
 * Binds certificate entries (image, name, description, date) to RecyclerView rows and reports taps
 * on a row's image to the listener given to the constructor, passing that entry's image address.
 * setData replaces the list reference, while addData appends to whatever list is currently held.
 * Both methods rebind every row with notifyDataSetChanged.
 */
package com.welnenix.mine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnenix.app.GlideApp;
import com.welnenix.mine.R;
import com.welnenix.mine.model.net.response.CertificateResponse;

import java.util.ArrayList;

public class TabCertificateAdapter extends RecyclerView.Adapter<TabCertificateAdapter.MyViewHolder> {

    /**
     * Must be non-null by the time a row image is tapped, because the click handler calls it
     * directly.
     */
    private onImgClickListener mListener;
    ArrayList<CertificateResponse.Certificate> mListData = new ArrayList<>();
    private Context mContext;

    public TabCertificateAdapter(Context context, onImgClickListener listener) {
        mListener = listener;
        mContext = context;
    }

    public void setData(ArrayList<CertificateResponse.Certificate> listData) {
        mListData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object last passed to setData, so that caller's list grows too. It
     * needs setData to have stored a non-null list.
     */
    public void addData(ArrayList<CertificateResponse.Certificate> listData) {
        mListData.addAll(listData);
        notifyDataSetChanged();
    }

    public interface onImgClickListener {
        void onImgClickListener(String addr);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化布局文件，从而得到view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_tab_certificate_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        //绑定数据，根据holder中的id对应数据data
        CertificateResponse.Certificate data = mListData.get(position);
        // Each field is written only when its value is non-null. A recycled holder therefore keeps
        // the previous row's image or text for any field that is null in this entry.
        if (data.getImage() != null) {
            GlideApp.with(mContext)
                    .load(data.getImage())
                    .error(R.mipmap.bg_activity_default)
                    .into(holder.ivCertificateBg);
        }

        if (data.getName() != null) {
            holder.tvCertificateName.setText(data.getName());
        }

        if (data.getDescription() != null) {
            holder.tvCertificateDesc.setText(data.getDescription());
        }

        if (data.getTopDateTime() != null) {
            holder.tvCertificateDate.setText(data.getTopDateTime());
        }

        // Rebuilt on every bind so it reports this entry's image address, which may be null for an
        // entry without an image.
        holder.ivCertificateBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onImgClickListener(data.getImage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check covers setData having been given null.
        return mListData == null ? 0 : mListData.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivCertificateBg;
        private TextView tvCertificateName;
        private TextView tvCertificateDesc;
        private TextView tvCertificateDate;

        public MyViewHolder(View view) {
            super(view);
            ivCertificateBg = (ImageView) view.findViewById(R.id.iv_certificate_bg);
            tvCertificateName = (TextView) view.findViewById(R.id.tv_certificate_name);
            tvCertificateDesc = (TextView) view.findViewById(R.id.tv_certificate_desc);
            tvCertificateDate = (TextView) view.findViewById(R.id.tv_certificate_date);
        }
    }

}
