// Stand-in for Umeng push's message entity (outside service, not served). Written from the app's
// callers: the fields they read.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {

    public String title;
    public String ticker;
    /** Custom key/value pairs of the message, e.g. "target_url". */
    public Map<String, String> extra;
}
