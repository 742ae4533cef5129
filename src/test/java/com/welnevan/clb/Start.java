/*
 * A manual runner that mimics an app launch under Robolectric. It seeds boolean preference flags
 * from a system property, creates the startup InitializationProvider, then builds the chosen
 * activity with integer or string extras. It follows the explicit activity starts that result, at
 * most five of them. Finally it prints the visible texts of the top screen and of any showing
 * dialog, and renders each window to a PNG.
 */
package com.welnevan.clb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app the way Android does, with Robolectric as the host: the manifest's content
 * provider, then the launcher activity (or the one named by -Dstart.activity), following the
 * activities it starts. The screen on top is drawn to target/screens/&lt;Activity&gt;.png and its
 * texts are printed. Not part of the test suite; run it with:
 * mvn -q test -Dtest=Start [-Dstart.activity=CLASS] [-Dstart.extras=k=v,...] [-Dstart.flags=k,...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Stored boolean flags stand for what earlier runs of the app left behind.
        for (String flag : System.getProperty("start.flags", "").split(",")) {
            // Splitting an empty property yields one empty string, which this guard skips.
            if (!flag.isEmpty()) {
                // commit makes the flag stored before the provider or any activity reads
                // preferences.
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                        .edit().putBoolean(flag, true).commit();
            }
        }
        // The provider is created before any activity, as on a device, so the initializers it runs
        // are done before the first screen starts.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.welnevan.clb.androidx-startup");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(
                System.getProperty("start.activity", "com.welnevan.clb.levels.LevelsActivity")));
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            // The limit of 2 lets a value itself contain "=".
            String[] kv = extra.split("=", 2);
            if (kv.length == 2) {
                // A value made only of digits, with an optional leading minus, becomes an int
                // extra, so level=2 puts the int 2 while name=abc puts a String. A digit string
                // beyond the int range makes parseInt throw NumberFormatException.
                if (kv[1].matches("-?\\d+")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                else intent.putExtra(kv[0], kv[1]);
            }
        }
        Activity activity = null;
        // The cap of five stops a chain of activities that keep starting one another.
        for (int i = 0; i < 5 && intent != null; i++) {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // Idling the main looper runs posted work, so activity starts made from handlers are
            // caught by the next line.
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
            // An implicit intent names no class to build, so it is printed and the chain stops at
            // the current activity.
            if (intent != null && intent.getComponent() == null) {
                System.out.println("started: " + intent);
                intent = null;
            }
        }
        // activity is set here because the initial intent is non-null, so the loop always runs at
        // least once.
        String name = activity.getClass().getSimpleName();
        System.out.println("screen: " + name);
        draw(activity.getWindow().getDecorView(), name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            draw(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    private static void draw(View root, String name) throws Exception {
        printTexts(root);
        // The bitmap takes the view's laid-out size; a view with zero width or height makes
        // createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // The directory is created on the first run; on later runs mkdirs just returns false.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("drawn: " + file);
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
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
