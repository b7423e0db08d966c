// Stand-in for com.abbott.mutiimgloader.weixin.WeixinMerge of MutiImgLoader (not on a Maven registry): lays up to 9
// bitmaps out in a WeChat-style group-avatar grid.
package com.abbott.mutiimgloader.weixin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.List;

public class WeixinMerge {
    public Bitmap merge(List<Bitmap> bitmaps, int size) {
        int n = Math.min(bitmaps.size(), 9);
        int columns = n == 1 ? 1 : n <= 4 ? 2 : 3;
        int rows = (n + columns - 1) / columns;
        int gap = size / 40, cell = (size - gap * (columns + 1)) / columns;
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.rgb(0xDD, 0xDE, 0xE0));
        int top = (size - rows * cell - (rows - 1) * gap) / 2;
        int first = n - (rows - 1) * columns;
        for (int i = 0; i < n; i++) {
            int row = i < first ? 0 : (i - first) / columns + 1;
            int col = i < first ? i : (i - first) % columns;
            int inRow = row == 0 ? first : columns;
            int left = (size - inRow * cell - (inRow - 1) * gap) / 2 + col * (cell + gap);
            int y = top + row * (cell + gap);
            canvas.drawBitmap(bitmaps.get(i), null, new Rect(left, y, left + cell, y + cell), null);
        }
        return out;
    }
}
