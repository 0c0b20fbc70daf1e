// Stand-in for Umeng push's message entity UMessage.
package com.umeng.message.entity;

import java.util.Map;

/**
 * Unlike the real UMessage, this one has no text or custom field.
 */
public class UMessage {

    public String title;
    public String ticker;
    /** Custom key/value pairs of the message, e.g. "target_url". */
    public Map<String, String> extra;
}
