/*
 * Empty serializable placeholder; inside Customer, the nested Customer.Body shadows this top-level
 * class.
 */
package com.ixtalor.qingkcloud.bean;

import java.io.Serializable;

/**
 * 广告项 TopAdItem 的 body（JSON 对象）。
 */
public class Body implements Serializable {

    @Override
    public String toString() {
        return "Body{}";
    }
}
