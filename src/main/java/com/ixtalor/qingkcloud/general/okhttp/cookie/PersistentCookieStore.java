/*
 * Acts as the OkHttp cookie jar: saveFromResponse takes each reply's cookies, and loadForRequest
 * supplies cookies before each request. Both use one in-memory map keyed by name, domain and path,
 * and all access to it is synchronized on the store. Persistent cookies are mirrored as JSON under
 * the same key in a private SharedPreferences file, which the constructor reads to rebuild the
 * map.
 */
package com.ixtalor.qingkcloud.general.okhttp.cookie;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtalor.qingkcloud.helper.PrintLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie 持久化：OkHttpUtils 的客户端用它作 CookieJar。
 * Cookies are kept in memory; those with an expiry (persistent cookies) are also written to
 * SharedPreferences and read back on the next start. Session cookies live until the process ends
 * or removeAll.
 */
public class PersistentCookieStore implements CookieJar {
    private static final String TAG = "PersistentCookieStore";
    private static final String COOKIE_PREFS = "CookiePrefsFile";

    private final SharedPreferences cookiePrefs;
    /**
     * name|domain|path -> cookie, the identity RFC 6265 uses for replacement.
     */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        // Runs once per store; stored entries that fail to parse or have already expired are not
        // put in the map.
        cookiePrefs = context.getSharedPreferences(COOKIE_PREFS, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : cookiePrefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie != null && cookie.expiresAt() > now) {
                cookies.put(entry.getKey(), cookie);
            }
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : list) {
            // A cookie sid on path / of one host is keyed sid|<host>|/, so a second sid on another
            // path is kept alongside it, not replaced.
            String key = key(cookie);
            // An expiry in the past is how a server deletes a cookie.
            if (cookie.expiresAt() <= now) {
                // Both copies are removed, so a deleted cookie neither goes out on the next
                // request nor comes back after a restart.
                cookies.remove(key);
                editor.remove(key);
                continue;
            }
            cookies.put(key, cookie);
            if (cookie.persistent()) {
                editor.putString(key, encode(cookie));
            } else {
                // A session cookie that replaces a persistent one with the same key also erases
                // the stored copy; otherwise the old value would return on the next start.
                editor.remove(key);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = null;
        // Expired cookies are pruned here, in memory and on disk. The editor is created only when
        // something expired, so an ordinary request causes no disk write.
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> entry = it.next();
            Cookie cookie = entry.getValue();
            if (cookie.expiresAt() <= now) {
                it.remove();
                if (editor == null) {
                    editor = cookiePrefs.edit();
                }
                editor.remove(entry.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) {
            editor.apply();
        }
        return result;
    }

    /**
     * Forgets every cookie, in memory and on disk.
     */
    public synchronized void removeAll() {
        cookies.clear();
        // clear empties the whole CookiePrefsFile.
        cookiePrefs.edit().clear().apply();
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    private static String encode(Cookie cookie) {
        JsonObject json = new JsonObject();
        json.addProperty("name", cookie.name());
        json.addProperty("value", cookie.value());
        json.addProperty("expiresAt", cookie.expiresAt());
        json.addProperty("domain", cookie.domain());
        json.addProperty("path", cookie.path());
        json.addProperty("secure", cookie.secure());
        json.addProperty("httpOnly", cookie.httpOnly());
        json.addProperty("hostOnly", cookie.hostOnly());
        return json.toString();
    }

    private static Cookie decode(String text) {
        try {
            JsonObject json = new JsonParser().parse(text).getAsJsonObject();
            // Setting expiresAt makes OkHttp mark the rebuilt cookie persistent, which holds for
            // everything stored because only persistent cookies are written.
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.get("name").getAsString())
                    .value(json.get("value").getAsString())
                    .expiresAt(json.get("expiresAt").getAsLong())
                    .path(json.get("path").getAsString());
            String domain = json.get("domain").getAsString();
            // A host-only cookie must use hostOnlyDomain; domain() would let the rebuilt cookie
            // also match subdomains.
            if (json.get("hostOnly").getAsBoolean()) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (json.get("secure").getAsBoolean()) {
                builder.secure();
            }
            if (json.get("httpOnly").getAsBoolean()) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (RuntimeException e) {
            // A corrupt entry (bad JSON, a missing field, a value Cookie.Builder rejects) is skipped.
            PrintLog.printError(TAG, "dropping unreadable cookie: " + e);
            return null;
        }
    }
}
