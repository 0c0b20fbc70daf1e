/*
 * Test helpers that act on the app as a user would, by walking the live view tree rather than
 * calling into the screens. find does a depth-first search of shown views for an exact text, tap
 * climbs from that text to the nearest clickable ancestor and clicks it, pull synthesises a drag
 * for refresh layouts, and logIn fills the login form. dataWith copies the stub data tree into a
 * directory and hands it to withRows, which grows one JSON table with cloned rows. A stub server
 * must be started on the folder only after it is written.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtalor.qingkcloud.AppHost;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.mvc.login.LoginActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What a user does on the 轻快号 screens: taps a shown text, types, logs in; and a data folder with more rows. */
final class QkhUi {
    /**
     * No instances; every member is static.
     */
    private QkhUi() {
    }

    /** The first shown TextView whose text is exactly text, or null. */
    static TextView find(View root, String text) {
        // A hidden view hides its whole subtree, so the search stops here and never returns text
        // the user cannot see.
        if (!root.isShown()) {
            return null;
        }
        // Exact match after toString, so a label that is only part of a longer text does not
        // count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // Children are tried in order and the first hit wins, so with duplicate texts the
            // earliest in layout order is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (the row, tab or button that holds it). */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName(), view);
        // Labels are often plain TextViews inside a clickable row or tab, and climbing reaches
        // what a finger would hit. If no ancestor is clickable, the loop stops at the decor view,
        // whose performClick fails the assert unless it has a click listener.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
    }

    /**
     * A finger that scrolls the content to its end (up) or top (down) and then drags on over the refresh
     * layout: pulled up, it loads more; pulled down, it refreshes.
     */
    static void pull(Activity activity, int refreshId, int contentId, boolean up) {
        // Scrolling by a huge amount clamps at the content's end or start, so the drag that
        // follows can only be taken by the refresh layout.
        activity.findViewById(contentId).scrollBy(0, up ? 100000 : -100000);
        View view = activity.findViewById(refreshId);
        // Up means the finger moves toward the top, which is a negative y delta.
        float dy = up ? -800 : 800;
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth each, 10 ms apart, make a gradual drag; pulling up, y goes from the
        // centre to the centre minus 800 in steps of 80.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        // The UP at the full offset releases the drag, which is when the layout decides whether to
        // load more or refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The rows a list shows. */
    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        // Counts the adapter's items, not the views on screen, so rows scrolled off-screen count
        // too.
        return list.getAdapter().getItemCount();
    }

    /** On the login screen: types the account and password and taps 登录 (the agreement starts ticked). */
    static void logIn(AppHost host, String user, String password) throws Exception {
        Activity login = host.top();
        // The message is the actual top activity, so a failure shows which screen is on top
        // instead.
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.login_nameText)).setText(user);
        ((EditText) login.findViewById(R.id.login_passText)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
        // Gives the login request two seconds of device time to answer and return.
        host.run(2000);
    }

    /** A copy of stubs/server/data whose table holds extra rows: copies of its row at index, changed by the change. */
    static File dataWith(File dir, String table, int index, int extra, RowChange change) throws IOException {
        // A relative path, so it resolves against the working directory the tests run from.
        Path from = new File("stubs/server/data").toPath();
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = dir.toPath().resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(to);
                } else {
                    // REPLACE_EXISTING lets the same target directory be filled again on a later
                    // run.
                    Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return withRows(dir, table, index, extra, change);
    }

    /** The data folder dir, its table given extra rows: copies of its row at index, changed by the change. */
    static File withRows(File dir, String table, int index, int extra, RowChange change) throws IOException {
        File json = new File(dir, table + ".json");
        // Reads the whole table as one JSON array; a file that is not an array fails in
        // getAsJsonArray.
        JsonArray rows = new JsonParser().parse(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8))
                .getAsJsonArray();
        // The template is the row at the zero-based index.
        JsonObject model = rows.get(index).getAsJsonObject();
        for (int i = 1; i <= extra; i++) {
            // deepCopy keeps each clone independent, so changing one row leaks into neither the
            // template nor the other clones.
            JsonObject row = model.deepCopy();
            // i runs from 1 to extra, which lets the change give every clone a distinct key.
            change.apply(row, i);
            rows.add(row);
        }
        // Overwrites the table in place, so calls stack: a later call sees the rows added earlier,
        // and original indexes stay valid because clones are only appended.
        Files.write(json.toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    /**
     * Applied to each clone together with its 1-based number.
     */
    interface RowChange {
        void apply(JsonObject row, int i);
    }
}
