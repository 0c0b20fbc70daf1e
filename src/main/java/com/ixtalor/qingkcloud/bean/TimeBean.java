/*
 * Mirrors the results.body shape of the reply, so the time is reached through getBody().getTime()
 * and stays an unparsed string.
 */
package com.ixtalor.qingkcloud.bean;

/**
 * 服务器时间 common/time 的 results。
 */
public class TimeBean {

    private Body body;

    public Body getBody() {
        return body;
    }

    /**
     * results.body
     */
    public static class Body {

        private String time;//yyyy-MM-dd HH:mm:ss

        public String getTime() {
            return time;
        }
    }
}
