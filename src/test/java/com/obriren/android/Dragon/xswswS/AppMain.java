/*
 * Runs as a plain Java program that wraps a single Robolectric test, so the simulated Android
 * framework exists before any activity code runs. run() keeps one UnityPlayerActivity for the
 * whole session. After each command it idles the main looper so posted callbacks finish, empties
 * the queue of started intents and prints the view tree through printViews.
 */
package com.obriren.android.Dragon.xswswS;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command: Android's part. Launches UnityPlayerActivity as the launcher does, then calls,
 * for each line of standard input, the activity's method named there (with an optional string
 * argument) as the game's engine scripts do. After each call it prints the activity that the call
 * started and the content's views. At the end of input it pauses, stops and destroys the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppMain {

    /**
     * Running through JUnitCore is what lets the Robolectric runner build its sandbox; the exit
     * status is 0 only when run() ends without an uncaught exception.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppMain.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        printViews(activity.findViewById(android.R.id.content), "");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // The limit of 2 keeps everything after the first word as one argument: "_HideBanner
            // True" gives ["_HideBanner", "True"], and "m a b" gives ["m", "a b"]; a blank line
            // trims to "" and is skipped below.
            String[] words = line.trim().split("\\s+", 2);
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + line.trim());
            try {
                // Only methods declared on UnityPlayerActivity itself are found, taking either no
                // argument or exactly one String; setAccessible lets private ones run.
                Method method = words.length == 1
                        ? UnityPlayerActivity.class.getDeclaredMethod(words[0])
                        : UnityPlayerActivity.class.getDeclaredMethod(words[0], String.class);
                method.setAccessible(true);
                method.invoke(activity, (Object[]) (words.length == 1 ? new Object[0] : new Object[] {words[1]}));
            } catch (NoSuchMethodException e) {
                System.out.println("no such method: " + e.getMessage());
            } catch (InvocationTargetException e) {
                System.out.println("threw: " + e.getCause());
            }
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity consumes each intent, so this loop empties the queue and the
            // next command shows only what it started itself.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                System.out.println("started activity: " + started.getAction() + " " + started.toUri(0));
            }
            printViews(activity.findViewById(android.R.id.content), "");
        }
        controller.pause().stop().destroy();
    }

    private static void printViews(View view, String indent) {
        // Indexed by visibility / 4, since VISIBLE, INVISIBLE and GONE are 0, 4 and 8.
        String[] visibility = {"VISIBLE", "INVISIBLE", "GONE"};
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Sizes are the raw layout parameters, so -1 means MATCH_PARENT and -2 WRAP_CONTENT.
        System.out.println(indent + view.getClass().getSimpleName() + " " + params.width + "x" + params.height
                + " " + visibility[view.getVisibility() / 4]);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printViews(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
