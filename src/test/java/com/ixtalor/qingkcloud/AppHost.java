/*
 * Plays the device's side of a Robolectric test. launch finds and starts the launcher activity,
 * and run advances the main looper in 100 ms steps. After each step it grants pending permission
 * requests, starts the activities the app asked for and removes finished ones, returning results
 * and resuming the one beneath. It then prints and draws every activity or dialog not seen before.
 * stack holds controllers in start order with the top last. callers maps each started activity to
 * the one that was on top when it started.
 */
package com.ixtalor.qingkcloud;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the start, on Robolectric: what Android does when a user taps the app's icon, and no
 * more. It starts the manifest's MAIN/LAUNCHER activity (Robolectric has already created the Application,
 * AppContext), runs the main looper, starts each activity that the app starts in the order it started them,
 * grants each runtime permission request as a user who taps Allow, and finishes activities that finish
 * themselves. Each screen (activity or dialog) that shows is printed with its visible texts and drawn into a PNG.
 */
public class AppHost {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Activity> callers = new HashMap<>();
    /**
     * Remembers answered requests, because getLastRequestedPermission returns the same last
     * request on every step.
     */
    private final List<Object> handledRequests = new ArrayList<>();
    /**
     * Activities and dialogs already printed, so each screen is printed once.
     */
    private final List<Object> shown = new ArrayList<>();
    private final File pngDir;
    /**
     * Screen counter shared by print and used as the PNG file-name prefix.
     */
    private int shots;

    public AppHost(File pngDir) {
        this.pngDir = pngDir;
        pngDir.mkdirs();
    }

    /** Starts the launcher activity as the home screen does. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // This throws when no launcher activity is declared; when several are declared, the first
        // one found is used.
        ResolveInfo launcher = found.get(0);
        main.setComponent(new ComponentName(app.getPackageName(), launcher.activityInfo.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(main);
        return top();
    }

    /** Lets the device run for the given device time, doing the host's part as things happen. */
    public void run(long millis) throws Exception {
        // Time is spent in whole 100 ms steps: run(250) steps at t 0, 100 and 200, so the looper
        // advances 300 ms.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5); // lets replies from the network reach the main looper
            grantRequestedPermissions();
            List<Intent> started = new ArrayList<>();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                // Inserting at index 0 turns the newest-first sequence into oldest first, so
                // activities start in the order the app started them.
                started.add(0, next); // handed back newest first
            }
            for (Intent intent : started) {
                start(intent);
            }
            dropFinished();
            showNewScreens();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent) throws Exception {
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            return; // the system's permission dialog: grantRequestedPermissions answers it
        }
        // && binds tighter than ||. The intent is only printed when nothing resolves, or when it
        // resolves to another package and names no component.
        if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)
                && intent.getComponent() == null) {
            System.out.println("== outside the app: " + intent);
            return;
        }
        Class<? extends Activity> type = Class.forName(target.activityInfo.name).asSubclass(Activity.class);
        // With CLEAR_TOP, the nearest instance of the same class from the top is reused. The
        // activities above it are finished and dropped, and it gets newIntent instead of a new
        // instance.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().getClass() == type) {
                    for (int j = stack.size() - 1; j > i; j--) {
                        stack.get(j).get().finish();
                    }
                    dropFinished();
                    stack.get(i).newIntent(intent);
                    return;
                }
            }
        }
        Activity below = top();
        // Follows Android's order: the old top is paused before setup() creates, starts and
        // resumes the new one, and stopped afterwards. A finishing top is left for dropFinished.
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 1).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 1).stop();
        }
        stack.add(controller);
        if (below != null) {
            // Recorded for every start; returnResult later tells which ones were started for a
            // result.
            callers.put(controller.get(), below);
        }
    }

    /** A user who is asked for permissions taps Allow. */
    private void grantRequestedPermissions() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || handledRequests.contains(request)) {
                continue;
            }
            handledRequests.add(request);
            // Permissions are granted in the shadow first so permission checks pass, then the
            // activity is called back with PERMISSION_GRANTED for each one.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private void dropFinished() {
        // Walks from the top down, so removing index i does not shift the entries still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                controller.pause().stop().destroy();
                returnResult(controller.get());
                // Only when the removed one was the top (i equals the new size) is the activity
                // beneath restarted and resumed.
                if (i == stack.size() && i > 0) {
                    stack.get(i - 1).restart().resume();
                }
            }
        }
    }

    /** An activity started for a result hands its result to the one that started it. */
    private void returnResult(Activity finished) {
        Activity caller = callers.remove(finished);
        if (caller == null || caller.isFinishing()) {
            return;
        }
        try {
            // Passes the finished activity's result code and result intent to its caller. The
            // catch covers callers that started it without asking for a result.
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        } catch (RuntimeException notForResult) {
            // started with startActivity: no result goes back
        }
    }

    private void showNewScreens() throws Exception {
        for (ActivityController<? extends Activity> controller : stack) {
            if (!shown.contains(controller.get())) {
                shown.add(controller.get());
                print(controller.get().getClass().getSimpleName(), controller.get().getWindow().getDecorView());
            }
        }
        Activity activity = top();
        // A dialog is labelled with the top activity at the time it is first seen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !shown.contains(dialog)) {
                shown.add(dialog);
                print("dialog over " + (activity == null ? "-" : activity.getClass().getSimpleName()),
                        dialog.getWindow().getDecorView());
            }
        }
    }

    /** Prints the visible texts of a screen and writes its PNG. */
    public void print(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        visibleTexts(root, texts);
        // shots grows for every printed screen, even when no PNG is written, so PNG numbers can
        // have gaps.
        System.out.println("== screen " + (++shots) + ": " + name + " " + texts);
        // A view that has not been laid out has zero size, which createBitmap rejects, so such
        // screens are only printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File(pngDir, shots + "-" + name.replace(' ', '_') + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    public static void visibleTexts(View view, List<String> texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; texts are collected depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The visible texts of the current screens: the top activity and the dialogs that show. */
    public List<String> texts() {
        // Unlike showNewScreens, this covers only the top activity and includes screens already
        // printed.
        List<String> texts = new ArrayList<>();
        if (top() != null) {
            visibleTexts(top().getWindow().getDecorView(), texts);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                visibleTexts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }
}
