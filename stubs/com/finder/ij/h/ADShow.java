/*
 * Stand-in for the ad SDK, which is not rebuilt here: no ad is fetched. A banner is a plain placeholder
 * view put into the given container, a reward video "plays" at once, and a splash shows a placeholder and
 * then closes. Listeners hear on the main thread; each step is logged under the tag "ADShow".
 */
package com.finder.ij.h;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ADShow {
    private static final String TAG = "ADShow";
    private static final ADShow INSTANCE = new ADShow();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static boolean debug;
    private static float nativeVersion;

    public static ADShow getInstance() {
        return INSTANCE;
    }

    public static void setDebug(boolean on) {
        debug = on;
        Log.i(TAG, "setDebug " + on);
    }

    public static void setNativeVersion(Context context, float version) {
        nativeVersion = version;
        Log.i(TAG, "setNativeVersion " + version);
    }

    public ADBanner addBanner(Activity activity, ViewGroup container, boolean autoShow, ADListener listener) {
        return new ADBanner(activity, container, listener);
    }

    public ADReward addRewardVideo(Activity activity, boolean landscape, String tag, ADRewardListener listener) {
        return new ADReward(tag, listener);
    }

    /** Shows the splash placeholder in the container, then tells the listener it closed. */
    public void addSplash(Activity activity, ViewGroup container, final ADListener listener) {
        container.addView(placeholder(activity, "Splash ad", 0xFF1B5E20, 24),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Log.i(TAG, "splash shown");
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
                listener.onClose();
            }
        });
    }

    private static TextView placeholder(Context context, String text, int colour, int fontSize) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(fontSize);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(colour);
        return view;
    }

    public static class ADBanner {
        private final Activity activity;
        private final ViewGroup container;
        private final ADListener listener;
        private FrameLayout view;
        private int refresh;
        private boolean showClose;
        private int titleFontSize = 14;
        private int subtitleFontSize = 12;
        private String backgroundColor = "#FFFFFFFF";

        ADBanner(Activity activity, ViewGroup container, ADListener listener) {
            this.activity = activity;
            this.container = container;
            this.listener = listener;
        }

        public void setRefresh(int seconds) {
            refresh = seconds;
        }

        public void setShowClose(boolean show) {
            showClose = show;
        }

        public void setTitleFontSize(int size) {
            titleFontSize = size;
        }

        public void setSubtitleFontSize(int size) {
            subtitleFontSize = size;
        }

        public void setBackgroupColor(String colour) {
            backgroundColor = colour;
        }

        /** Puts the banner into its container and tells the listener. */
        public void loadAd() {
            removeBanner();
            view = new FrameLayout(activity);
            view.setBackgroundColor(Color.parseColor(backgroundColor));
            view.addView(placeholder(activity, "Banner ad", 0xFF0D47A1, titleFontSize),
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Log.i(TAG, "banner loaded, refresh " + refresh + " s, close button " + showClose);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });
        }

        public void removeBanner() {
            if (view != null) {
                container.removeView(view);
                view = null;
                Log.i(TAG, "banner removed");
            }
        }
    }

    public static class ADReward {
        private final String tag;
        private final ADRewardListener listener;

        ADReward(String tag, ADRewardListener listener) {
            this.tag = tag;
            this.listener = listener;
        }

        /** Loads the video; shown at once, it plays through and rewards. */
        public void loadAd(final boolean show) {
            Log.i(TAG, "reward video " + tag + (show ? " playing" : " loaded"));
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                    if (show) {
                        listener.onReward();
                        listener.onClose();
                    }
                }
            });
        }
    }
}
