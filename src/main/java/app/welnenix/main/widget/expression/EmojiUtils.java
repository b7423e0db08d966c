/*
 * Converts bracketed emoji names in chat text into HTML image tags, and maps grid positions to
 * emoji image URLs. A static block reads two parallel string arrays once, when the class is first
 * used, and pairs them into a name-to-URL map. getEmojiString scans a copy of the text with the
 * EMOJI_ZZ pattern and hands it to dealExpression, which rewrites known names one at a time.
 * getExpressionUrl reads the URL list directly by index.
 */
package app.welnenix.main.widget.expression;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.welnenix.main.R;

import com.welnenix.component.base.BaseAppli;
import com.welnenix.component.utils.LogUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情工具类
 */
public class EmojiUtils {
    private static final String EXPRESSION_EMOJI_PREFIX = "emoji_";
    /**
     * Matches one bracketed token made only of CJK ideographs, ASCII letters or digits, such as
     * "[abc1]"; empty brackets and tokens with spaces or punctuation do not match.
     */
    public static final String EMOJI_ZZ = "\\[([\u4e00-\u9fa5a-zA-Z0-9])+\\]";

    public enum Type {
        EXPRESSION(EXPRESSION_EMOJI_PREFIX, 84),
        ;

        private String mResNamePrefix;
        private int mCount;
        private int mDigit;

        Type(String resNamePrefix, int count) {
            mResNamePrefix = resNamePrefix;
            mCount = count;
            // Width used to zero-pad resource indexes, taken from the count's decimal length: a
            // count of 84 gives 2, so index 5 is formatted as "05".
            mDigit = Integer.toString(count).length();
        }

        private String getResNamePrefix() {
            return mResNamePrefix;
        }

        public int getCount() {
            return mCount;
        }

        private int getDigit() {
            return mDigit;
        }
    }

    private final static String DRAWABLE = "drawable";
    public static final int EXPRESSION_ALL_EMOJI_COUNT = 84;

    //图片表情名称
    private static List<String> emoticonNames;
    private static List<String> emoticonNamesUrl;
    private static HashMap<String, String> emojiMap;
    static {
        emoticonNames = Arrays.asList(BaseAppli.getContext().getResources().getStringArray(R.array.array_expression_text));
        emoticonNamesUrl = Arrays.asList(BaseAppli.getContext().getResources().getStringArray(R.array.array_expression));
        // Entry i of the text array is paired with entry i of the URL array, so the URL array
        // needs at least as many entries as the text array; a repeated name keeps the URL of its
        // last occurrence.
        emojiMap = new HashMap<String, String>(emoticonNames.size());
        for(int i = 0, size = emoticonNames.size(); i< size; i++){
            emojiMap.put(emoticonNames.get(i),emoticonNamesUrl.get(i));
        }
    }

    /**
     * 获取表情图片
     *
     * @param position 表情下标
     * @return 表情图片
     */
    public static String getExpressionUrl(Context context, int position) {
        // Clamps the index instead of failing: the sign is dropped and anything past the end maps
        // to the last URL, so with 84 URLs position -3 reads index 3 and position 100 reads index
        // 83.
        position = Math.abs(position) >= emoticonNamesUrl.size() ? emoticonNamesUrl.size() - 1 : Math.abs(position);

        return emoticonNamesUrl.get(position);
    }

    /**
     * 获取表情图片资源ID，显示在对话框中
     *
     * @param type     表情类型
     * @param position 表情下标
     * @return 表情对应的图片资源ID
     */
    private static int getExpressionResId(Context context, Type type, int position) {
        String ext = String.format("%0" + type.getDigit() + "d", position);
        LogUtils.v(EmojiUtils.class.getSimpleName(), "ext=" + ext);

        return context.getResources().getIdentifier(type.getResNamePrefix() + ext, DRAWABLE, context.getPackageName());
    }

    /**
     * 把聊天中的图片表情名称转换为图片
     */
    public static StringBuilder getEmojiString(Context context, String comment) {
        // comment must be non-null, because this copy is made outside the try block; an exception
        // during the rewrite is only logged, and the builder is returned with whatever
        // replacements were already made.
        StringBuilder sb = new StringBuilder(comment);
        // CASE_INSENSITIVE affects only matching; the map lookup in dealExpression is still exact,
        // so a token whose letter case differs from the stored name stays as plain text.
        Pattern pattern = Pattern.compile(EMOJI_ZZ, Pattern.CASE_INSENSITIVE);
        try {
            dealExpression(context, sb, pattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return sb;
    }

    /**
     * @param context
     * @param sb  占位符为原字符串的StringBuilder
     * @param patten  需要处理的表情所匹配的正则
     * @param start  起始位置
     * @throws SecurityException
     * @throws NoSuchFieldException
     * @throws NumberFormatException
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static void dealExpression(Context context, StringBuilder sb,
                                              Pattern patten, int start)
            throws SecurityException, NoSuchFieldException, NumberFormatException,
            IllegalArgumentException, IllegalAccessException {
        Matcher matcher = patten.matcher(sb);
        while (matcher.find()) {
            String key = matcher.group();
            int index = matcher.start();
            if (index < start){//起始位置之前的已处理过，跳过
                continue;
            }
            String emojiPath = emojiMap.get(key);
            // Bracketed tokens with no map entry, or with an empty URL, are left untouched and the
            // scan moves on to the next match.
            if (TextUtils.isEmpty(emojiPath)) {
                continue;
            }
            int end = matcher.start() + key.length();
            String gif = "<img  src="+emojiPath+" />";
            // Only the first replaceable match is rewritten per call, because the replacement
            // changes the builder's length and this matcher's positions stop being valid. The
            // recursive call builds a fresh matcher over the edited text and skips every match
            // starting before end, the old token's end offset, so one recursion level is added per
            // replaced token.
            sb.replace(matcher.start(), end, gif);
            // No further pass is started when end is at or beyond the edited builder's length.
            if(end < sb.length()){
                dealExpression(context, sb, patten, end);
            }
            break;
        }
    }

}
