// Stand-in for q.rorbin.verticaltablayout.VerticalTabLayout (not on a Maven registry): a scrolling column of text
// tabs kept in step with a ViewPager; the selected tab is marked with a light background.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.ITabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout mTabs;
    private TabAdapter mAdapter;
    private ViewPager mPager;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.VERTICAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setupWithViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        populate();
    }

    public void setTabAdapter(TabAdapter adapter) {
        mAdapter = adapter;
        populate();
    }

    private void populate() {
        mTabs.removeAllViews();
        int count = mAdapter != null ? mAdapter.getCount()
                : mPager != null && mPager.getAdapter() != null ? mPager.getAdapter().getCount() : 0;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, pad, pad, pad);
            // The adapter's icons and badges are never shown, unlike the tabs of
            // VerticalTabLayout.
            ITabView.TabTitle title = mAdapter != null ? mAdapter.getTitle(i) : null;
            if (title != null) {
                tab.setText(title.content);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
            } else if (mAdapter == null) {
                tab.setText(mPager.getAdapter().getPageTitle(i));
            }
            if (mAdapter != null && mAdapter.getBackground(i) > 0) tab.setBackgroundResource(mAdapter.getBackground(i));
            final int position = i;
            tab.setOnClickListener(v -> {
                select(position);
                if (mPager != null) mPager.setCurrentItem(position);
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        select(mPager != null ? mPager.getCurrentItem() : 0);
    }

    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            ITabView.TabTitle title = mAdapter != null ? mAdapter.getTitle(i) : null;
            tab.setSelected(i == position);
            if (title != null) tab.setTextColor(i == position ? title.selectedColor : title.normalColor);
            // The selected tab is marked only by a white background (grey otherwise) and the title
            // color, whereas VerticalTabLayout draws an indicator bar beside it.
            if (mAdapter == null || mAdapter.getBackground(i) <= 0) tab.setBackgroundColor(i == position ? 0xFFFFFFFF : 0xFFF2F2F2);
        }
    }
}
