/*
 * Shows a list of titled sections, each with a grid of category entries, and turns a tap on an
 * entry into a search. setData takes parallel lists, where keys[i] is the title of section i and
 * values[i] holds its entries, plus a fromType that decides what a tap does. "type_activity" opens
 * the /category/search route through ARouter, "type_dialog" hands the same fields to the
 * ItemSearchListener, and any other value ignores the tap.
 */
package com.welnenix.category.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welnenix.category.R;
import com.welnenix.category.model.net.response.FindItemTypeResponse;

import java.util.ArrayList;

public class ItemSearchAdapter extends BaseAdapter {
    private ArrayList<String> keys = new ArrayList<>();
    private ArrayList<ArrayList<FindItemTypeResponse.ItemType>> values = new ArrayList<>();
    private String fromType ;
    private ItemSearchListener mListener;

    public ItemSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    /**
     * values needs an entry at every index of keys, because getView reads values.get(position) for
     * each title. A null listener keeps the one set earlier rather than clearing it.
     */
    public void setData(ArrayList<String> keys, ArrayList<ArrayList<FindItemTypeResponse.ItemType>> values, String fromType, ItemSearchListener listener) {
        this.keys.clear();
        this.keys.addAll(keys);
        this.values.clear();
        this.values.addAll(values);
        this.fromType=fromType;

        if (listener != null) {
            this.mListener=listener;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return keys.size();
    }

    @Override
    public Object getItem(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fragment_item_search_item, parent, false);
            holder.tvItemTitle = convertView.findViewById(R.id.tv_item_title);
            holder.gd = convertView.findViewById(R.id.gd);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = keys.get(position);
        holder.tvItemTitle.setText(title);

        // A new grid adapter is built on every bind, recycled rows included, so a reused grid
        // never shows the previous section's entries. The section list must not be null, since the
        // grid's getCount reads its size.
        ArrayList<FindItemTypeResponse.ItemType> itemTypes = values.get(position);
        initGridView(holder.gd, itemTypes);

        return convertView;
    }

    class ViewHolder {
        TextView tvItemTitle;
        GridView gd;
    }

    private void initGridView(GridView gridView, ArrayList<FindItemTypeResponse.ItemType> data) {
        DemoAdapter adapter = new DemoAdapter(mContext, data);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the outer adapter's fromType and mListener when a cell is tapped, not when the grid
     * adapter is created.
     */
    class DemoAdapter extends BaseAdapter {
        private ArrayList<FindItemTypeResponse.ItemType> itemTypeList;
        private LayoutInflater layoutInflater;

        DemoAdapter(Context context, ArrayList<FindItemTypeResponse.ItemType> itemTypeList) {
            this.itemTypeList = itemTypeList;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return itemTypeList.size();
        }

        /**
         * getItem and getItemId return 0 for every position; the tap handler reads the entry
         * straight from itemTypeList instead.
         */
        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder viewHolder;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.fragment_item_search_grid_item,
                        parent, false);
                viewHolder = new GridViewHolder();
                viewHolder.tvItem = convertView.findViewById(R.id.tv_item);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GridViewHolder) convertView.getTag();
            }

            viewHolder.tvItem.setText(itemTypeList.get(position).getGrade());
            // A fresh listener is set on every bind, so a recycled cell taps through to its
            // current position.
            viewHolder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FindItemTypeResponse.ItemType itemType = itemTypeList.get(position);
                    // fromType must be non-null here, because equals is called on it. Both
                    // branches send search type 2, an empty keyword and course id, the entry's
                    // type, term and grade ids, and the grade name the cell displays.
                    if (fromType.equals("type_activity")) {
                        ARouter.getInstance().build("/category/search")
                                .withInt("searchType", 2)
                                .withString("keyword", "")
                                .withString("typeId", itemType.getTypeId())
                                .withString("termId", itemType.getTermId())
                                .withString("gradeId", itemType.getGradeId())
                                .withString("courseId", "")
                                .withString("gradeName", itemType.getGrade())
                                .navigation();
                    }else if (fromType.equals("type_dialog")){
                        // In the "type_dialog" case a listener must already have been passed to
                        // setData, otherwise mListener is null.
                        ItemSearchAdapter.this.mListener.itemCategoryClick(2,
                                "",
                                itemType.getTypeId(),
                                itemType.getTermId(),
                                itemType.getGradeId(),
                                itemType.getGrade(),
                                "");
                    }
                }
            });
            return convertView;
        }

        class GridViewHolder {
            TextView tvItem;
        }
    }


    public interface ItemSearchListener{
        void itemCategoryClick(int searchType, String keyword, String typeId, String termId, String gradeId, String gradeName, String courseId);
    }

    private Context mContext;
    private LayoutInflater inflater;
}
