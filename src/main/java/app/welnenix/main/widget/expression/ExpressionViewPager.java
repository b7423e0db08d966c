/*
 * Builds every emoji page once, at construction, and pages between them; the bound field and
 * length limit are copied onto every page.
 */
package app.welnenix.main.widget.expression;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import app.welnenix.main.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 表情切换ViewPager
 */
public class ExpressionViewPager extends NestedViewPager {
    /**
     * One fewer than the 28 grid cells, leaving the last cell of each full page for the delete
     * icon.
     */
    private static final int NUM_PER_PAGER = 27;
    private List<ExpressionGridView> mGridViewList;

    public ExpressionViewPager(Context context) {
        super(context);
        init();
    }

    public ExpressionViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        List<String> allExpression = Arrays.asList(getResources().getStringArray(R.array.array_expression_text));
        List<String> allExpressionUrl = Arrays.asList(getResources().getStringArray(R.array.array_expression));

        // With 84 emojis and 27 per page this gives ceil(3.11) = 4 pages, and the loop slices
        // 0-27, 27-54, 54-81 and 81-84, so the last page holds 3. Both arrays need at least
        // EXPRESSION_ALL_EMOJI_COUNT entries, since subList is cut by that constant rather than by
        // the array sizes.
        int pagerIndexSize = (int) Math.ceil(EmojiUtils.EXPRESSION_ALL_EMOJI_COUNT / (double) NUM_PER_PAGER);//有几个页面
        List<ExpressionGridView> gridViewList = new ArrayList<>(pagerIndexSize);
        for (int i = 0; i < pagerIndexSize; i++) {
            ExpressionGridView gridView = new ExpressionGridView(getContext());
            int start = i * NUM_PER_PAGER;
            int end = Math.min(start + NUM_PER_PAGER, EmojiUtils.EXPRESSION_ALL_EMOJI_COUNT);
            gridView.setExpression(allExpression, allExpression.subList(start, end),allExpressionUrl.subList(start, end), start);
            gridViewList.add(gridView);
        }
        this.setAdapter(new ViewPagerAdapter<ExpressionGridView>(gridViewList));
        mGridViewList = gridViewList;
    }

    public void setTextView(EditText view, boolean showFirstFrameOnly, View sendView) {
        // mGridViewList is filled during construction, so these loops always reach every page.
        for (ExpressionGridView gridView : mGridViewList) {
            gridView.setTextView(view, showFirstFrameOnly, sendView);
        }
    }

    public void setMaxLength(int maxLength) {
        for (ExpressionGridView gridView : mGridViewList) {
            gridView.setMaxLength(maxLength);
        }
    }
}
