/*
 * Login result kept as a whole object. The outer customerImg and the nested Body each carry an
 * avatar, while the token and ids live only in Body.
 */
package com.ixtalor.qingkcloud.bean;

import java.io.Serializable;

/**
 * 登录用户 customer/login 的 results，用 SPUtils 按对象保存（"app_user_info"）。
 */
public class Customer implements Serializable {

    private String customerImg;//头像
    private Body body;

    public String getCustomerImg() {
        return customerImg;
    }

    public Body getBody() {
        return body;
    }

    /**
     * results.body
     */
    public static class Body implements Serializable {

        private String token;
        private String customerId;//用户id
        private String customerName;//用户名
        private String customerImg;//头像

        public String getToken() {
            return token;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerImg() {
            return customerImg;
        }
    }
}
