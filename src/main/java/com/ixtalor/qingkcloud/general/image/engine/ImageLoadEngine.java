/*
 * Loads an image URL into an ImageView with Picasso, adding the placeholder and error images when
 * their ids are non-zero and a rounded-corner transformation when the radius is positive. An empty
 * URL skips Picasso and sets a fallback resource directly.
 */
package com.ixtalor.qingkcloud.general.image.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

/**
 * 图片加载引擎：通过 Picasso 加载网络图片，可裁圆角。
 */
public class ImageLoadEngine {

    private final Context context;

    public ImageLoadEngine(Context context) {
        // The application context is kept when available, so an engine held by the static
        // ImageLoader does not keep an Activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * @param placeholderRes 加载中显示的图片，0 为不设置
     * @param errorRes       出错时显示的图片，0 为不设置
     * @param radius         圆角半径（px），0 为不裁圆角
     */
    public void load(Context ctx, ImageView imageView, String url, int placeholderRes, int errorRes, int radius) {
        Picasso picasso = Picasso.with(ctx != null ? ctx : context);
        if (TextUtils.isEmpty(url)) {
            // Picasso 不接受空地址：直接显示错误图（没有则占位图）
            picasso.cancelRequest(imageView);
            // Fallback order: errorRes 5 with placeholderRes 7 shows 5, errorRes 0 shows 7, and
            // both 0 clears the view.
            int res = errorRes != 0 ? errorRes : placeholderRes;
            if (res != 0) {
                imageView.setImageResource(res);
            } else {
                imageView.setImageDrawable(null);
            }
            return;
        }
        RequestCreator request = picasso.load(url);
        if (placeholderRes != 0) {
            request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request.error(errorRes);
        }
        if (radius > 0) {
            request.transform(new RoundedTransformation(radius));
        }
        request.into(imageView);
    }

    /**
     * 圆角裁剪
     */
    private static class RoundedTransformation implements Transformation {
        private final int radius;

        RoundedTransformation(int radius) {
            this.radius = radius;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle its input;
            // output here is always a fresh bitmap.
            if (output != source) {
                source.recycle();
            }
            return output;
        }

        @Override
        public String key() {
            // The key includes the radius, so the same URL rounded at 8 and at 12 is cached as two
            // separate results.
            return "rounded(" + radius + ")";
        }
    }
}
