package com.ixtalor.qingkcloud.helper;

/**
 * 全局常量
 */
public class Constants {
    /**
     * 轻快号组件id. Empty until the home page meets the first qingkhao recommend node
     * (HomePageActivity, IndexFragment set it once); the share-URL requests send it as componentId.
     */
    public static String QKMARK_COMPONENT_ID = "";
}
