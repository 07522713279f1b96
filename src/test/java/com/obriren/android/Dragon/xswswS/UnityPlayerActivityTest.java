package com.obriren.android.Dragon.xswswS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UnityPlayerActivityTest {
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    private ViewGroup topFrame, topSlot, bottomFrame, bottomSlot;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Relies on the content view's child order: index 1 is the top banner frame, whose child 1
        // holds the banner, and index 2 is the bottom frame, whose child 0 holds it.
        topFrame = (ViewGroup) content.getChildAt(1);
        topSlot = (ViewGroup) topFrame.getChildAt(1);
        bottomFrame = (ViewGroup) content.getChildAt(2);
        bottomSlot = (ViewGroup) bottomFrame.getChildAt(0);
    }

    /**
     * The number of arguments chooses the overload: none looks up a method with no parameters, one
     * looks up a method taking a single String.
     */
    private Object call(String name, String... argument) throws Exception {
        Method method = argument.length == 0
                ? UnityPlayerActivity.class.getDeclaredMethod(name)
                : UnityPlayerActivity.class.getDeclaredMethod(name, String.class);
        method.setAccessible(true);
        Object answer = method.invoke(activity, (Object[]) argument);
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /**
     * One message per line, so endsWith can pin the order of the latest calls.
     */
    private static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    @Test
    public void launchSendsGameDataAndAddsBannerFrames() {
        assertTrue(log("Unity").contains("UnitySendMessage CYReceive.InitGameData(1001_2500_1.0)"));
        assertTrue(activity.mUnityPlayer.hasFocus());
        // Layout sizes are in pixels at the configured density, not in dp.
        assertEquals(270, topFrame.getLayoutParams().width);
        assertEquals(135, topFrame.getLayoutParams().height);
        assertEquals(View.GONE, topFrame.getVisibility());
        assertEquals(270, bottomFrame.getLayoutParams().width);
        assertEquals(160, bottomFrame.getLayoutParams().height);
        assertEquals(View.VISIBLE, bottomFrame.getVisibility());
    }

    @Test
    public void lifecycleReachesPlayerAndAnalytics() {
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        // RUNNING_LOW must not reach the player; only RUNNING_CRITICAL is expected to call
        // lowMemory.
        assertFalse(log("Unity").contains("lowMemory"));
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        assertTrue(log("Unity").contains("lowMemory"));
        controller.pause().resume().pause().stop().destroy();
        // Destroying is expected to end the player with quit after stop, while analytics hears
        // only pause and resume.
        assertTrue(log("Unity").endsWith("lowMemory\npause\nresume\npause\nstop\nquit\n"));
        assertTrue(log("UMGameAgent").endsWith("onPause UnityPlayerActivity\nonResume UnityPlayerActivity\n"
                + "onPause UnityPlayerActivity\n"));
    }

    @Test
    public void inputGoesToPlayerAndItsAnswerComesBack() {
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        long now = SystemClock.uptimeMillis();
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0)));
        String engine = log("Unity");
        assertTrue(engine.contains("injectEvent KeyEvent"));
        assertTrue(engine.contains("injectEvent MotionEvent"));
    }

    @Test
    public void splashIsOffAsShippedAndSplashActivityAnswersFinish() throws Exception {
        call("_ShowSplash");
        // As shipped, asking for the splash starts no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());
        assertEquals("splashFinish", shadowOf(splash).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void splashFinishLoadsBannersAndHidesBothFrames() {
        // Only a result of exactly splashFinish counts: "skipped" must leave the bottom slot empty
        // and its frame shown.
        activity.onActivityResult(7658900, Activity.RESULT_OK, new Intent().putExtra("result", "skipped"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, bottomSlot.getChildCount());
        assertEquals(View.VISIBLE, bottomFrame.getVisibility());

        activity.onActivityResult(7658900, Activity.RESULT_OK, new Intent().putExtra("result", "splashFinish"));
        shadowOf(Looper.getMainLooper()).idle();
        // splashFinish loads one banner into the bottom slot yet hides both frames.
        assertEquals(1, bottomSlot.getChildCount());
        assertEquals(View.GONE, topFrame.getVisibility());
        assertEquals(View.GONE, bottomFrame.getVisibility());
    }

    @Test
    public void bannerOnRequestReplacesTheBannerHeldBefore() {
        activity.ShowGDTBanner();
        // Showing the bottom banner removes the banner held before from the top slot.
        assertEquals(1, topSlot.getChildCount());
        activity.ShowBottomGDTBanner();
        assertEquals(0, topSlot.getChildCount());
        assertEquals(1, bottomSlot.getChildCount());
    }

    @Test
    public void hideBannerTakesOnlyTrueAndFalse() throws Exception {
        call("_HideBanner", "True");
        assertEquals(View.GONE, topFrame.getVisibility());
        call("_HideBanner", "False");
        assertEquals(View.VISIBLE, topFrame.getVisibility());
        // Any other text is ignored and leaves the frame as it was.
        call("_HideBanner", "maybe");
        assertEquals(View.VISIBLE, topFrame.getVisibility());
        call("_HideBattleBanner", "True");
        assertEquals(View.GONE, bottomFrame.getVisibility());
        call("_HideBattleBanner", "False");
        assertEquals(View.VISIBLE, bottomFrame.getVisibility());
    }

    @Test
    public void rewardVideoRewardsOnlyWithTheSwitchOnAndAListedTag() throws Exception {
        // The reward switch is off at launch, so even a listed tag gives no reward until the field
        // is set by reflection.
        call("_LoadRewardVideo", "yuanbao");
        assertFalse(log("Unity").contains("OnReward"));

        Field videoSwitch = UnityPlayerActivity.class.getDeclaredField("videoONOFF");
        videoSwitch.setAccessible(true);
        videoSwitch.setBoolean(activity, true);
        // With the switch on, "other" still sends nothing, "yuanbao" sends OnReward to the game,
        // and "shuangbei" shows up as playing in the ad log.
        call("_LoadRewardVideo", "other");
        assertFalse(log("Unity").contains("OnReward"));
        call("_LoadRewardVideo", "yuanbao");
        assertTrue(log("Unity").contains("UnitySendMessage GameManager.iOSCallBack(OnReward)"));
        call("_LoadRewardVideo", "shuangbei");
        assertTrue(log("ADShow").contains("reward video shuangbei playing"));
    }

    @Test
    public void storeLinkOpensTheAppWhenInstalledElseTheWebPage() throws Exception {
        call("_OpenWeb");
        // Without com.taptap installed, the web page is opened.
        assertEquals("https://www.taptap.com/app/TAPTAP_APP_ID",
                shadowOf(activity).getNextStartedActivity().getDataString());

        PackageInfo taptap = new PackageInfo();
        taptap.packageName = "com.taptap";
        // Installing the package in the shadow package manager switches the link to the app's own
        // scheme; the first intent was already consumed, so the next read returns the second
        // call's intent.
        shadowOf(activity.getPackageManager()).installPackage(taptap);
        call("_OpenWeb");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("taptap://taptap.com/app?app_id=TAPTAP_APP_ID&source=outer", opened.getDataString());
    }
}
