/*
 * An ImageSpan that draws its bitmap vertically centred on the text line rather than resting on
 * the baseline.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    /**
     * 让img和文字居中显示
     */
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The line centre is y plus half of (ascent + descent); with y=100, ascent=-40 and
        // descent=10 this gives (10+100+100-40)/2 = 85.
        int textLineCenterY = (fm.descent + y + y + fm.ascent) / 2;
        // Half of bounds.bottom is the image's centre when its bounds start at 0; for a height of
        // 30 it is 15, so transY = 70 and the image spans 70 to 100 around 85.
        int imgCenterY = drawable.getBounds().bottom / 2;
        int transY = textLineCenterY - imgCenterY;
        // save and restore keep the translation from shifting whatever is drawn on the canvas
        // next.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
