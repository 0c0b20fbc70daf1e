/*
 * Helpers shared by the home page tests: a polling loop, a depth-first search for shown views, a
 * tap that climbs to the click handler, a back key press, the last URL of a WebView, and a copy of
 * the server data with one text changed. They keep no state; HOST is the address the served pages
 * are expected under.
 */
package com.ixtalor.qingkcloud.mvc.homepage;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/** What a user sees and does on a screen: shown views, a tap, the back key, the page a web view was given. */
public final class HomeScreens {
    /**
     * Tests compare full URLs against this, so it has to match the address and port the app is
     * served from.
     */
    static final String HOST = "http://127.0.0.1:18089";

    private HomeScreens() {
    }

    /**
     * Used instead of Runnable so that a step can throw checked exceptions, as AppHost.run does.
     */
    interface Step {
        void run() throws Exception;
    }

    /** Lets the device run, a step at a time, until done (or 15 s of steps: the assertions then tell). */
    static void until(Step step, Callable<Boolean> done) throws Exception {
        // done is checked before each step, so a condition that is already true runs no step; 150
        // steps of host.run(100) make the 15 s.
        for (int i = 0; i < 150 && !done.call(); i++) {
            step.run();
        }
    }

    /** The shown views of a type under root, in drawing order. */
    static <T extends View> List<T> shown(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // isShown is false when the view or any ancestor is not VISIBLE, so a hidden subtree is
        // skipped whole. The root comes before its children: a layout holding two TextViews yields
        // layout, first, second.
        if (root.isShown() && type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup && root.isShown()) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(shown(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first shown text view under root with exactly this text. */
    static TextView text(View root, String text) {
        for (TextView view : shown(root, TextView.class)) {
            // contentEquals compares characters with any CharSequence, so styled text matches a
            // plain String.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no shown text \"" + text + "\"");
    }

    /** A finger tap: the view, or the nearest parent that listens for clicks, takes it. */
    static void tap(View view) {
        View target = view;
        // Climbs until it finds a view with a listener, or reaches a parent that is not a View,
        // such as the window's root.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        // performClick returns false when no listener ran, which happens when the climb reached
        // the top without finding one.
        if (!target.performClick()) {
            throw new AssertionError("nothing takes a tap on " + view);
        }
    }

    static void back(Activity activity) {
        // Both down and up are sent because an Activity handles the back key on key up, after the
        // matching key down.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The address last given to the shown web view of the screen. */
    static String webPage(View root) {
        List<WebView> webViews = shown(root, WebView.class);
        if (webViews.isEmpty()) {
            throw new AssertionError("no web view shows");
        }
        // Only the first shown WebView is read; getLastLoadedUrl is null if nothing was loaded,
        // and the polls rely on that.
        return shadowOf(webViews.get(0)).getLastLoadedUrl();
    }

    /** A copy of the server stand-in's data in which the home template has one text replaced. */
    public static File dataWithTemplate(File dir, String text, String replacement) throws Exception {
        return dataWith(dir, "layout.xml", text, replacement);
    }

    /** A copy of the server stand-in's data in which one of its files has one text replaced. */
    static File dataWith(File dir, String file, String text, String replacement) throws Exception {
        Path from = new File("stubs/server/data").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            // Files.walk yields a directory before its contents, so each directory exists before
            // files are copied into it. Files.copy fails on an existing target, so dir must start
            // empty.
            for (Path f : (Iterable<Path>) files::iterator) {
                Path to = dir.toPath().resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(f, to);
                }
            }
        }
        File changed = new File(dir, file);
        String content = new String(Files.readAllBytes(changed.toPath()), StandardCharsets.UTF_8);
        if (!content.contains(text)) {
            throw new AssertionError(file + " has no " + text);
        }
        // replace changes every occurrence of text, not only the first.
        Files.write(changed.toPath(), content.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
        return dir;
    }
}
