/*
 * Supplies the cells of one emoji page: the first mLength cells show animated GIFs loaded with
 * Glide from the URL at mStart plus the cell index, the next cell shows the delete icon, and any
 * later cells are blank.
 */
package app.welnenix.main.widget.expression;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.welnenix.main.R;

import com.welnenix.app.GlideApp;

public class ExpressionGridAdapter extends BaseAdapter {
    /**
     * Fixed cell count, four rows of the seven columns ExpressionGridView sets, regardless of
     * mLength.
     */
    private static final int SIZE = 28;
    private Context mContext;
    private int mStart;
    private int mLength;

    public ExpressionGridAdapter(Context context, int start, int length) {
        mContext = context;
        mStart = start;
        mLength = length;
    }

    @Override
    public int getCount() {
        return SIZE;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (null == view) {
            view = View.inflate(mContext, R.layout.layout_live_item_face, null);
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.item_face);
        // Recycled views keep their old image, so every branch sets one. On the last page, with
        // start 81 and length 3, cells 0 to 2 show emojis, cell 3 shows delete, and cells 4 to 27
        // are cleared.
        if (i < mLength) {
            String url = EmojiUtils.getExpressionUrl(mContext, mStart + i);
            GlideApp.with(mContext).asGif().load(url).centerCrop().into(imageView);
        } else if (i == mLength) {
            try {
                imageView.setImageResource(R.drawable.delete);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            imageView.setImageDrawable(null);
        }
        return view;
    }
}
