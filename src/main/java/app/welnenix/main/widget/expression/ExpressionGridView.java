/*
 * Shows one page of emojis in a seven-column grid and edits a bound EditText when a cell is
 * tapped. setExpression supplies the page's names and URLs and installs an ExpressionGridAdapter
 * built from the same start and size, so grid positions and list indexes agree. setTextView must
 * be called before any tap, because onItemClick writes through mShowView. Tapping an emoji inserts
 * a span showing a Glide-loaded GIF for that name, and tapping the cell right after the last emoji
 * sends a delete key to the field.
 */
package app.welnenix.main.widget.expression;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import app.welnenix.main.R;

import com.welnenix.app.GlideApp;
import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.utils.StringUtils;
import com.welnenix.uikit.gif.DrawableTarget;
import com.welnenix.uikit.gif.TextGifDrawable;
import com.welnenix.uikit.gif.x.spedit.SpUtil;
import com.welnenix.uikit.gif.x.spedit.gif.drawable.ProxyDrawable;

import java.util.List;

/**
 * 表情GridView，用于完整显示一页表情
 */
public class ExpressionGridView extends GridView implements AdapterView.OnItemClickListener {
    private static final int SIZE = 28;
    private EditText mShowView;
    /**
     * Holds every emoji name across all pages, while mUsedExpression and mUsedExpressionUrl hold
     * only this page's names and URLs, at matching indexes.
     */
    private List<String> mAllExpression;
    private List<String> mUsedExpression;
    private List<String> mUsedExpressionUrl;
    private boolean mShowFirstFrameOnly;
    private int start;
    private View sendView;
    private static final int COLUMN = 7;

    private boolean mIsEmoticonChanged;
    /**
     * Upper bound on the field's character count after an insert; the default of Integer.MAX_VALUE
     * sets no practical limit.
     */
    private int mMaxLength = Integer.MAX_VALUE;
    private TextWatcher mTextWatcher = new TextWatcher() {
        private Editable mPreEditable;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            TextUtils.isEmpty(mShowView.getText().toString().trim());
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (!editable.toString().equals(mPreEditable)) {
                mPreEditable = editable;
                // The flag is cleared as soon as it is seen, so the selection is reapplied only on
                // the first text change after the flag was set.
                if (mIsEmoticonChanged) {
                    mIsEmoticonChanged = false;
                    mShowView.setSelection(mShowView.getSelectionStart(), mShowView.getSelectionEnd());
                }
            }
        }
    };

    public ExpressionGridView(Context context) {
        super(context);
        init(context);
    }

    public ExpressionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setNumColumns(COLUMN);
        setHorizontalSpacing(0);
        setVerticalSpacing(0);
        setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        setBackgroundColor(Color.TRANSPARENT);
        setCacheColorHint(Color.TRANSPARENT);
        setSelector(R.color.transparent);
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置表情
     *
     * @param allExpression 所有表情
     * @param expression    表情
     */
    public void setExpression(List<String> allExpression, List<String> expression,List<String> expressionUrl,int start) {
        mAllExpression = allExpression;
        mUsedExpression = expression;
        mUsedExpressionUrl = expressionUrl;
        this.start = start;
        // The adapter receives expression.size() as its length, which places the delete icon at
        // the same position that onItemClick treats as delete.
        setAdapter(new ExpressionGridAdapter(getContext(), start, expression.size()));
        setOnItemClickListener(this);
    }

    public void setTextView(EditText view, boolean showFirstFrameOnly, View sendView) {
        // Detaching the watcher from the previous field keeps it attached to one field at a time
        // when the grid is rebound.
        if (mShowView != null) {
            mShowView.removeTextChangedListener(mTextWatcher);
        }
        mShowView = view;
        mShowView.addTextChangedListener(mTextWatcher);
        mShowFirstFrameOnly = showFirstFrameOnly;
        this.sendView = sendView;
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position equal to the page's emoji count is the delete cell, handled by sending a
        // DEL key-down flagged as from the soft keyboard; no key-up is sent. Positions past it are
        // blank cells and do nothing.
        if (i == mUsedExpression.size()) {
            KeyEvent event = new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL,
                    0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            mShowView.dispatchKeyEvent(event);
        } else if (i < mUsedExpression.size()) {

            String sourceText = mShowView.getText().toString();
            String text = mUsedExpression.get(i);
            String url = mUsedExpressionUrl.get(i);
            // The check adds the name's length to the current length: with a limit of 20 and 18
            // characters present, a 4-character name is refused without any message.
            if (sourceText.length() + text.length() <= mMaxLength) {
                try {
                    TextGifDrawable textGifDrawable = new TextGifDrawable(getResources(), R.drawable.a);
                    ProxyDrawable gifDrawable = new ProxyDrawable();
                    // The GIF is loaded into a ProxyDrawable through a DrawableTarget, with the
                    // placeholder shown until it arrives. Glide is bound to the application
                    // context, so the load is not cancelled with this view's lifecycle, and
                    // disallowHardwareConfig keeps the result out of hardware bitmaps.
                    GlideApp.with(BaseAppli.getContext().getApplicationContext()).load(url).placeholder(textGifDrawable).disallowHardwareConfig().into(new DrawableTarget(gifDrawable));
                    Spannable spannable = SpUtil.createResizeGifDrawableSpan(gifDrawable, text);
                    SpUtil.insertSpannableString(mShowView.getText(), spannable);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

    }

    private void displayTxt(int index) {
        if (mShowView == null) {
            return;
        }
        String text = mShowView.getText().toString();
        int startIndex = mShowView.getSelectionStart();
        int endIndex = mShowView.getSelectionEnd();
        String preTxt = text.substring(0, startIndex);
        String nextTxt = text.substring(endIndex, text.length());

        if (index == mUsedExpression.size()) {//删除
            mIsEmoticonChanged = true;
            if (startIndex == endIndex && startIndex > 0) {//没有选择内容
                preTxt = processDelete(preTxt);
            }
            mShowView.setText(preTxt + nextTxt);
            mShowView.setSelection(preTxt.length());
        } else if (index < mUsedExpression.size() && text.length() + mUsedExpression.get(index).length() <= mMaxLength) {
            mIsEmoticonChanged = true;
            mShowView.setText(preTxt + mUsedExpression.get(index) + nextTxt);
            int length = mShowView.getText().toString().length();
            mShowView.setSelection(Math.min(preTxt.length() + mUsedExpression.get(index).length(), length));
        }
    }

    private String processDelete(String text) {
        String txt = text;
        if (!StringUtils.isEmpty(text)) {
            boolean findExpression = false;
            for (String expression : mAllExpression) {
                if (text.endsWith(expression)) {
                    findExpression = true;
                    txt = text.substring(0, text.length() - expression.length());
                    break;
                }
            }

            if (!findExpression) {
                txt = text.substring(0, text.length() - 1);
            }
        }

        return txt;
    }
}
