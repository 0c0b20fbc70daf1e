/*
 * An immutable set of image resource ids built through Builder. build copies the builder's four
 * fields, so later builder calls do not change options that are already built. Any field that is
 * never set stays 0.
 */
package com.ixtalor.qingkcloud.general.image;

/**
 * 图片加载的默认配置：普通图片和用户头像各自的占位图与错误图（资源id，0 表示不设置）。
 */
public class ImageOptions {

    private final int defaultImage;
    private final int errorImage;
    private final int defaultHeadImage;
    private final int errorHeadImage;

    private ImageOptions(Builder builder) {
        this.defaultImage = builder.defaultImage;
        this.errorImage = builder.errorImage;
        this.defaultHeadImage = builder.defaultHeadImage;
        this.errorHeadImage = builder.errorHeadImage;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * ImageLoader uses this as the placeholder when a call passes 0.
     */
    public int getDefaultImage() {
        return defaultImage;
    }

    /**
     * ImageLoader uses this as the error image when a call passes 0.
     */
    public int getErrorImage() {
        return errorImage;
    }

    public static class Builder {
        private int defaultImage;
        private int errorImage;
        private int defaultHeadImage;
        private int errorHeadImage;

        /** 加载中显示的图片 */
        public Builder defaultImage(int resId) {
            // Each setter returns the same builder, so calls can be chained before build.
            this.defaultImage = resId;
            return this;
        }

        /** 加载或解码出错时显示的图片 */
        public Builder errorImage(int resId) {
            this.errorImage = resId;
            return this;
        }

        /** 用户头像加载中显示的图片 */
        public Builder defaultHeadImage(int resId) {
            this.defaultHeadImage = resId;
            return this;
        }

        /** 用户头像加载出错时显示的图片 */
        public Builder errorHeadImage(int resId) {
            this.errorHeadImage = resId;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(this);
        }
    }
}
