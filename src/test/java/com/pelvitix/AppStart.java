/*
 * Walks the app from the launcher intent through each screen it opens. start builds the current
 * activity and waits until it either starts another activity or is shown and settled. It then
 * saves a snapshot and builds the next activity from that intent if the intent names a component;
 * with no component the walk ends. settled keeps its start time in a static field and resets it
 * each time it returns true.
 */
package com.pelvitix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitix.satnam.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here (README): the replacement backend on this machine, then the launcher intent
 * as Android would send it; each screen reached is saved as target/screens/NAME.png and its
 * visible texts are printed. Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.pelvitix.satnam.jaygurudev", SplashActivity.class.getName());
        // setup takes the activity through create, start, resume and visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        while (activity != null) {
            Activity current = activity;
            // A one-element array lets the wait lambda hand back the intent it found.
            Intent[] next = new Intent[1];
            // getNextStartedActivity takes the intent off the queue, so it is captured in the same
            // call that tests it.
            Backend.waitFor(() -> (next[0] = shadowOf(current).getNextStartedActivity()) != null
                    || current.findViewById(android.R.id.content).isShown() && settled(current));
            save(current);
            boolean ours = next[0] != null && next[0].getComponent() != null;
            activity = !ours ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0])
                    .setup().get();
        }
    }

    private static long settledSince;

    /** True once a screen has had a quiet second for the server's replies to land. */
    private static boolean settled(Activity activity) {
        if (settledSince == 0) {
            settledSince = System.currentTimeMillis();
        }
        // Counted from the first call for this screen, so with waitFor polling about every 20 ms
        // this is true on the first poll more than 3000 ms after that call.
        boolean done = System.currentTimeMillis() - settledSince > 3000;
        if (done) {
            // Reset so the next screen starts its own interval.
            settledSince = 0;
        }
        return done;
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Laid out at a fixed pixel size regardless of the configured qualifiers, so every
        // snapshot has the same dimensions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2340);
        Bitmap bitmap = Bitmap.createBitmap(1080, 2340, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Named only by class, so a second visit to the same activity overwrites its earlier
        // image.
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + file + ")");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped with its whole subtree, so texts inside a hidden group
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
