// Stand-in for utilcode's LogUtils (com.blankj.utilcode.util).
package com.blankj.utilcode.util;

import android.util.Log;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public final class LogUtils {

    private static final int MAX_LEN = 3000;
    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void d(Object... contents) {
        print(Log.DEBUG, join(contents));
    }

    public static void e(Object... contents) {
        print(Log.ERROR, join(contents));
    }

    /**
     * Logs an XML text indented, at debug level; text that does not parse is logged as it is.
     */
    public static void xml(String xml) {
        print(Log.DEBUG, formatXml(xml));
    }

    /**
     * Holds only the on/off switch; the library's Config also has a global tag, border, log head,
     * file output and more, none of which exist here.
     */
    public static final class Config {

        private boolean logSwitch = true;

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }
    }

    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.valueOf(contents[i]));
        }
        return sb.toString();
    }

    private static String formatXml(String xml) {
        if (xml == null) {
            return "null";
        }
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter writer = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            return xml;
        }
    }

    private static void print(int priority, String msg) {
        if (!CONFIG.logSwitch) {
            return;
        }
        // Messages go out plain; by default the library frames its output with a border and a head
        // line naming the thread and the caller.
        String tag = callerTag();
        // Log cuts long lines, so long text goes out in pieces.
        if (msg.length() <= MAX_LEN) {
            Log.println(priority, tag, msg);
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_LEN) {
            Log.println(priority, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LEN)));
        }
    }

    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(LogUtils.class.getName())) {
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "LogUtils";
    }
}
