/*
 * A single shared loader that fills in placeholder and error defaults from its ImageOptions and
 * hands each request to an ImageLoadEngine. init replaces the engine, and it replaces the options
 * too when they are non-null. If no engine is set when a load arrives, one is created from the
 * given context or the view's context and kept. The three public load methods are identical, so
 * only the radius decides rounding.
 */
package com.ixtalor.qingkcloud.general.image;

import android.content.Context;
import android.widget.ImageView;

import com.ixtalor.qingkcloud.general.image.engine.ImageLoadEngine;

/**
 * 图片加载入口：AppContext 启动时 init(engine, options)，之后通过静态句柄调用。
 * Callers reach the one loader under three names (INSTANCE, instance, loader); all three point at
 * the same object. A zero placeholder or error resource falls back to the defaults of the
 * ImageOptions passed to init.
 */
public class ImageLoader {

    public static final ImageLoader INSTANCE = new ImageLoader();
    public static final ImageLoader instance = INSTANCE;
    public static final ImageLoader loader = INSTANCE;

    private ImageLoadEngine engine;
    private ImageOptions options = ImageOptions.builder().build();

    private ImageLoader() {
    }

    public static void init(ImageLoadEngine engine, ImageOptions options) {
        INSTANCE.engine = engine;
        // Null options keep the previous ones, which start as a built options object with every
        // resource set to 0.
        if (options != null) {
            INSTANCE.options = options;
        }
    }

    /**
     * @param radius 圆角半径（px），0 为不裁圆角
     */
    public void displayImage(Context context, ImageView imageView, String url, int placeholderRes,
                             int errorRes, int radius) {
        load(context, imageView, url, placeholderRes, errorRes, radius);
    }

    /**
     * @param radius 圆角半径（px），0 为不裁圆角
     */
    public void loadImage(Context context, ImageView imageView, String url, int placeholderRes,
                          int errorRes, int radius) {
        load(context, imageView, url, placeholderRes, errorRes, radius);
    }

    /**
     * @param radius 圆角半径（px）
     */
    public void loadRoundImage(Context context, ImageView imageView, String url, int placeholderRes,
                               int errorRes, int radius) {
        load(context, imageView, url, placeholderRes, errorRes, radius);
    }

    private void load(Context context, ImageView imageView, String url, int placeholderRes,
                      int errorRes, int radius) {
        // A null view is ignored, so nothing is created or loaded for it.
        if (imageView == null) {
            return;
        }
        ImageLoadEngine current = engine;
        if (current == null) {
            current = new ImageLoadEngine(context != null ? context : imageView.getContext());
            engine = current;
        }
        // A zero argument takes the value from the options: placeholderRes 0 with a default image
        // configured uses that default. If both are 0, the engine gets 0 and sets no placeholder.
        int placeholder = placeholderRes != 0 ? placeholderRes : options.getDefaultImage();
        int error = errorRes != 0 ? errorRes : options.getErrorImage();
        current.load(context != null ? context : imageView.getContext(), imageView, url,
                placeholder, error, radius);
    }
}
