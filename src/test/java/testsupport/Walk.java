package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A walk through the screens by touch: a tap goes to the window at the control's centre, as a
 * finger's would, so a control that is covered, 0 px or off the screen is not reached. Each
 * screen is checked for shown controls that are 0 px or lie off the screen; with -Dwalk.out=dir
 * it also writes a PNG of the screen and a list of each view's size and place.
 */
public final class Walk {

    private Walk() {
    }

    /** Taps the control's centre through the window, then lets the screen answer. */
    public static void tap(Activity screen, View control) {
        tap(screen.getWindow(), control);
    }

    public static void tap(Window screen, View control) {
        // a finger first scrolls a control below the fold into view
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        Bitmap shown = frames(screen);
        shown.recycle();
        Rect box = onScreen(control);
        if (!control.isShown() || box.isEmpty() || !window(screen).contains(box.centerX(), box.centerY())) {
            throw new AssertionError("not reachable by a touch: " + describe(control) + " at " + box);
        }
        View decor = screen.getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, box.centerX(), box.centerY(), 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps each control (by id name) on a screen and checks what each tap opens, named prefix-id. */
    public static void intoEach(Activity from, String prefix, String... ids) {
        for (String id : ids) {
            into(from, from.findViewById(from.getResources().getIdentifier(id, "id", from.getPackageName())), prefix + id);
        }
    }

    /** Taps a control and checks the screen and/or new dialog it opens, then closes them again. */
    public static void into(Activity from, View control, String name) {
        if (control == null) {
            throw new AssertionError(name + ": no such control");
        }
        ShadowApplication host = shadowOf(RuntimeEnvironment.getApplication());
        while (host.getNextStartedActivity() != null) {
            // screens an earlier step started are not this tap's
        }
        Dialog before = ShadowDialog.getLatestDialog();
        tap(from, control);
        Waits.until(() -> host.peekNextStartedActivity() != null || opened(before));
        Intent next = host.getNextStartedActivity();
        Dialog dialog = ShadowDialog.getLatestDialog();
        boolean newDialog = opened(before);
        if (next == null && !newDialog) {
            throw new AssertionError(name + ": the tap opened no screen or dialog");
        }
        if (next != null) {
            Activity screen = open(next);
            check(screen, name);
            screen.finish();
        }
        if (newDialog) {
            check(dialog.getWindow(), name + "-dialog");
            dialog.dismiss();
        }
    }

    private static boolean opened(Dialog before) {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest != before && latest.isShowing();
    }

    /** Creates and shows the screen an intent names, as the system would. */
    public static Activity open(Intent intent) {
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no screen of the app was started: " + intent);
        }
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Fails on a shown control (a clickable view or a text) that is 0 px or off the screen. */
    public static void check(Activity screen, String name) {
        check(screen.getWindow(), name);
    }

    public static void check(Window screen, String name) {
        Bitmap shown = frames(screen);
        View decor = screen.getDecorView();
        Rect window = window(screen);
        List<String> faults = new ArrayList<>();
        StringBuilder dump = new StringBuilder();
        visit(decor, 0, false, window, faults, dump);
        String dir = System.getProperty("walk.out");
        if (dir != null) {
            write(shown, new File(dir, name + ".png"), dump.toString());
        }
        shown.recycle();
        if (!faults.isEmpty()) {
            throw new AssertionError(name + ": " + String.join("\n", faults));
        }
    }

    private static void visit(View view, int depth, boolean scrolled, Rect window, List<String> faults, StringBuilder dump) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect box = onScreen(view);
        dump.append("  ".repeat(depth)).append(describe(view)).append(' ').append(box.toShortString()).append('\n');
        boolean control = view.isClickable() || (view instanceof TextView && ((TextView) view).getText().length() > 0);
        if (control && !scrolled) {
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                faults.add("0 px: " + describe(view));
            } else if (!Rect.intersects(box, window)) {
                faults.add("off the screen: " + describe(view) + " at " + box.toShortString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            boolean scrolls = scrolled || group.isScrollContainer() || group.canScrollVertically(1) || group.canScrollHorizontally(1)
                    || group.canScrollVertically(-1) || group.canScrollHorizontally(-1);
            for (int i = 0; i < group.getChildCount(); i++) {
                visit(group.getChildAt(i), depth + 1, scrolls, window, faults, dump);
            }
        }
    }

    private static Rect window(Window screen) {
        View decor = screen.getDecorView();
        return new Rect(0, 0, decor.getWidth(), decor.getHeight());
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static String describe(View view) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "#" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        return view.getClass().getSimpleName() + id + text;
    }

    /**
     * Draws the screen frame by frame for a moment, as the device would: scrolls and page changes
     * move on only as frames are drawn. Returns the last frame.
     */
    private static Bitmap frames(Window screen) {
        View decor = screen.getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(32));
            decor.draw(canvas);
        }
        return bitmap;
    }

    private static void write(Bitmap bitmap, File png, String dump) {
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png);
             PrintWriter text = new PrintWriter(new File(png.getPath().replace(".png", ".txt")), "UTF-8")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            text.print(dump);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
