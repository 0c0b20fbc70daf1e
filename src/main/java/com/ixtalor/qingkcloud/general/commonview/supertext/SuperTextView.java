/*
 * A text view whose stroke and corners come from a rectangle drawable with a transparent fill,
 * which it creates on first use and sets as its background. Stroke colour and width are stored
 * separately and applied again together, so the two setters can be called in either order.
 */
package com.ixtalor.qingkcloud.general.commonview.supertext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 可设置描边和圆角的TextView：描边背景由自身绘制（透明填充的圆角矩形）。
 * The background is installed on the first setter call, so a background set in XML is kept until
 * then.
 */
public class SuperTextView extends AppCompatTextView {

    private GradientDrawable strokeDrawable;
    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth = 0;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private GradientDrawable getStrokeDrawable() {
        if (strokeDrawable == null) {
            strokeDrawable = new GradientDrawable();
            strokeDrawable.setShape(GradientDrawable.RECTANGLE);
            strokeDrawable.setColor(Color.TRANSPARENT);
            setBackground(strokeDrawable);
        }
        return strokeDrawable;
    }

    /** 描边颜色 */
    public void setStrokeColor(int color) {
        strokeColor = color;
        // Colour alone shows nothing until a width is set: width starts at 0, so setStroke(0,
        // colour) draws no line.
        getStrokeDrawable().setStroke(strokeWidth, strokeColor);
    }

    /** 描边宽度（px） */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        getStrokeDrawable().setStroke(strokeWidth, strokeColor);
    }

    /** 圆角半径（px） */
    public void setCorner(float radius) {
        // Only the corner radius changes; the stroke stays as it was last set.
        getStrokeDrawable().setCornerRadius(radius);
    }
}
