/*
 * Drives the app end to end inside one Robolectric test and can also run as a plain program
 * through main. run starts the launcher activity, follows the activities it opens on its own, then
 * performs the requested clicks. start, runServices and settle all work through the main Looper,
 * which is idled after each step so posted work runs. show prints the view tree and writes a
 * numbered PNG for every step into the directory given by -Dapp.out, or target.
 */
package com.welbeTra.assistivetouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would on the Robolectric host: the launcher activity comes up, its view
 * tree is printed and a PNG of the screen saved; views named in -Dapp.clicks (id names or shown
 * texts, comma separated) are clicked in turn, each followed by the next activity or service it
 * started.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    public static void main(String[] args) {
        // JUnitCore runs the class under its Robolectric runner, so the same test can be started
        // as a plain program.
        Result result = new JUnitCore().run(RunApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code is 0 only when the run passed, so a calling script can tell success from
        // failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The package manager supplies the launcher entry's explicit intent, which start needs for
        // its component class name.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(launch);
        // step numbers the saved screens screen-0, screen-1 and so on.
        int step = 0;
        show(activity, step);
        // The launcher moves on by itself (update check answered, or its timeout): follow it.
        for (Intent next; (next = settle(activity)) != null; ) {
            // Each activity the current one started by itself is launched and shown; the loop ends
            // when settle finds nothing to follow.
            activity = start(next);
            show(activity, ++step);
        }
        // An unset property splits to one empty name, and the check below skips it, as it does for
        // doubled commas.
        for (String name : System.getProperty("app.clicks", "").split(",")) {
            if (name.isEmpty()) continue;
            // getIdentifier gives 0 when no id has that name, and the name is then searched as
            // visible text.
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View view = id != 0 ? activity.findViewById(id) : clickableWithText(activity.getWindow().getDecorView(), name);
            System.out.println("== click " + name + (view == null ? ": not found" : ""));
            if (view == null) continue;
            view.performClick();
            // Idling runs work the click posted to the main thread before any started service or
            // activity is looked for.
            shadowOf(Looper.getMainLooper()).idle();
            // Services the click started are created and sent a start command before the screen is
            // captured.
            runServices(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents without a component, such as choosers or view intents, are not launched, and
            // the current activity stays.
            if (next != null && next.getComponent() != null) {
                activity = start(next);
            }
            // The screen is saved even when the click opened nothing, so every click has its own
            // picture.
            show(activity, ++step);
        }
    }

    /** Waits up to 3 s for background answers, then lets 10 s of delayed tasks run. */
    private static Intent settle(Activity activity) throws InterruptedException {
        // At most 30 rounds of 100 ms, about 3 s, with real sleeps so background threads can
        // answer; each idle runs main-thread work they posted.
        for (int i = 0; i < 30 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (shadowOf(activity).peekNextStartedActivity() == null) {
            // Nothing started yet, so the Looper clock is moved 10 s ahead to fire delayed tasks
            // such as a timeout.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        // getNextStartedActivity removes the intent, so the same start is not followed twice.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && next.getComponent() != null ? next : null;
    }

    private static Activity start(Intent intent) throws Exception {
        System.out.println("== start " + intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start, resume and becoming visible, so its
        // views are laid out.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        runServices(activity);
        return activity;
    }

    private static void runServices(Activity activity) throws Exception {
        // The queue of started services is drained; each is built fresh and given one start
        // command with start id 1.
        for (Intent service; (service = shadowOf(activity).getNextStartedService()) != null; ) {
            System.out.println("== service " + service);
            @SuppressWarnings("unchecked")
            Class<? extends Service> sc = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(sc, service).create().startCommand(0, 1);
        }
    }

    private static void show(Activity activity, int step) throws Exception {
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Before layout the decor view can measure 0 by 0, and a bitmap needs sizes of at least 1.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("app.out", "target"), "screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " saved " + png);
    }

    /** A name that is no id is a visible text: the nearest clickable view that shows it. */
    private static View clickableWithText(View view, String text) {
        // contentEquals compares against whatever CharSequence getText returns, plain or styled.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search is depth-first, so the first match in child order wins.
                View found = clickableWithText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // Views without an id report a value that is not positive and print no name.
        String id = view.getId() > 0 ? safeName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + " " + view.getWidth() + "x" + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String safeName(View view) {
        try {
            // Ids made at run time have no resource entry and make this call throw, so the raw
            // number is printed instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "#" + view.getId();
        }
    }
}
