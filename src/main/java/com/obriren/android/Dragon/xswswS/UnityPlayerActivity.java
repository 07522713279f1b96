/*
 * Hosts a Unity player as the activity's whole content and forwards lifecycle, memory,
 * configuration, focus, key and touch events to it. onCreate builds the player, sends Unity a
 * game-data string, reads the screen size and uses it to size two banner containers laid over the
 * player: a framed one at the bottom-left and a plain one at the bottom-centre. Banners are loaded
 * into those containers through the ad SDK singleton once the splash activity reports it has
 * finished. Visibility changes are posted to the UI thread. Rewarded videos are created per tag
 * and report a reward back to Unity by message; a separate path opens the TapTap app or falls back
 * to a web page.
 */
package com.obriren.android.Dragon.xswswS;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.finder.ij.h.ADError;
import com.finder.ij.h.ADListener;
import com.finder.ij.h.ADRewardListener;
import com.finder.ij.h.ADShow;
import com.person.android.endless.R;
import com.umeng.analytics.game.UMGameAgent;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity {
    /**
     * 渠道ID
     */
    public static String ChannelID = "2500";
    /**
     * 客户端时数据包版本
     */
    private String ServerVersion = "1.0";
    /**
     * Created in onCreate and set as the content view; every lifecycle and input override below
     * dereferences it, so none of them may run before onCreate.
     */
    protected UnityPlayer mUnityPlayer;
    //事件监听
    private ADRewardListener mADRewardListener;
    //显示广告类型标值
    private boolean splashONOFF = false;
    //显示视频标值
    private boolean videoONOFF = false;
    //广告容器
    private FrameLayout bannerLayout, rootLayout;
    /**
     * Layout sizes for the bottom-left container pair, derived from mwidth in InitGDTBanner.
     */
    private FrameLayout.LayoutParams bannerParams, rootParams;
    /**
     * Declared as ViewGroup because it is only handed to getBanner, which accepts any ViewGroup as
     * the ad host.
     */
    private ViewGroup  bannerLayout1;
    private FrameLayout rootLayout1;
    /**
     * Layout sizes for the bottom-centre pair, derived from both mwidth and mheight in
     * InitBottomGDTBanner.
     */
    private FrameLayout.LayoutParams  bannerParams1, rootParams1;
    //开屏广告
    private static final int SPLASH_REQ_CODE = 7658900;
    /**
     * Holds only the most recently created banner, whichever container it was built for; getBanner
     * replaces it on each call.
     */
    ADShow.ADBanner mBannerAD;
    private ADShow.ADReward mRewardVideoAD;
    /**
     * Screen height and width in pixels; they stay 0 until onCreate reads the display metrics, so
     * the Init methods must run after that read.
     */
    private int mheight;
    private int mwidth;
    private ImageView imageView;

    private void _ShowSplash() {
        CreateGDTSplash();
    }

    /**
     * Matches case-sensitively: "True" hides the bottom-left container, "False" shows it, and any
     * other string leaves it unchanged.
     */
    private void _HideBanner(String str) {
        if (str.equals("True")) {
            SetViewDisplay(rootLayout, View.GONE);
        } else if (str.equals("False")) {
            SetViewDisplay(rootLayout, View.VISIBLE);

        }
    }

    private void _ShowBanner() {
    }

    private void _CloseBanner() {
    }

    /**
     * Same "True"/"False" rule as _HideBanner, applied to the bottom-centre container.
     */
    private void _HideBattleBanner(String str) {
        if (str.equals("True")) {
            SetViewDisplay(rootLayout1, View.GONE);
        } else if (str.equals("False")) {
            SetViewDisplay(rootLayout1, View.VISIBLE);
        }
    }

    private void _ShowBattleBanner() {
    }

    private void _CloseBattleBanner() {
    }

    private void _LoadRewardVideo(final String str) {
        // The SDK call is posted to the UI thread; only the four listed tags create a video, and
        // any other string does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (str.equals("shangncheng")) {
                    createRewardVideo("shangncheng");
                } else if (str.equals("shuaxin")) {
                    createRewardVideo("shuaxin");
                } else if (str.equals("shuangbei")) {
                    createRewardVideo("shuangbei");
                } else if (str.equals("yuanbao")) {
                    createRewardVideo("yuanbao");

                }
            }
        });
    }

    /**
     * Returns at once while splashONOFF is false; otherwise it starts SplashActivity for a result,
     * and onActivityResult reacts to the reply keyed by SPLASH_REQ_CODE.
     */
    private void CreateGDTSplash() {
        if (splashONOFF == false) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(this, SplashActivity.class);
        startActivityForResult(intent, SPLASH_REQ_CODE);
    }

    public void InitGDTBanner() {
        // Sizes derive from the width only; for a width of 1920 the outer box is 480 by 240 and
        // the inner banner area is 480-32=448 by 160-32=128, with a top margin of 1920/70=27 after
        // integer division.
        rootParams = new FrameLayout.LayoutParams(mwidth / 4, mwidth / 8);
        rootParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        rootLayout = new FrameLayout(this);
        // addContentView layers the container above the Unity view set by setContentView, rather
        // than replacing it.
        addContentView(rootLayout, rootParams);
        imageView = new ImageView(this);
        //设置图片资源
        imageView.setBackgroundResource(R.drawable.board_bg);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));

        bannerParams = new FrameLayout.LayoutParams(mwidth / 4 - mwidth / 60, mwidth / 12 - mwidth / 60);
        bannerParams.gravity = Gravity.TOP | Gravity.LEFT;
        bannerParams.topMargin = mwidth / 70;
        //bannerLayout需要添加到FrameLayout上
        bannerLayout = new FrameLayout(this);
        rootLayout.addView(bannerLayout, bannerParams);

        // The container starts hidden; it only appears when _HideBanner("False") is called.
        SetViewDisplay(rootLayout, View.GONE);
    }

    public void ShowGDTBanner() {
        try {

            getBanner(bannerLayout).loadAd();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////广点通初始化底部Banner//////////////////////////
    public void InitBottomGDTBanner() {
        // Unlike the top pair, height comes from the screen height: at 1920 by 1080 both the outer
        // and the inner box are 480 by 90.
        rootParams1 = new FrameLayout.LayoutParams(mwidth / 4, mheight / 12);
        rootParams1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        //rootLayout1需要加在activity的content上
        rootLayout1 = new FrameLayout(this);
        addContentView(rootLayout1, rootParams1);

        bannerParams1 = new FrameLayout.LayoutParams(mwidth / 4, mheight / 12);
        bannerParams1.gravity = Gravity.CENTER;
        //bannerLayout需要添加到FrameLayout上
        bannerLayout1 = new FrameLayout(this);
        // The inner layout has the same size as its parent, so CENTER gravity has no visible
        // offset unless the sizes change.
        rootLayout1.addView(bannerLayout1, bannerParams1);
    }
    /////////////////////////////////  创建banner  ///////////////////////////////////////////////////////////

    /**
     * 创建横幅广告
     */
    public void ShowBottomGDTBanner() {
        try {
            getBanner(bannerLayout1).loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a listener that only logs, removes the previously held banner (errors from that are
     * printed and ignored), then asks the SDK for a new banner in the given container, with a 30
     * refresh setting, no close button, small title fonts and a zero-alpha background.
     */
    private ADShow.ADBanner getBanner(ViewGroup view) throws Exception {
        ADListener listener = new ADListener() {
            @Override
            public void onError(ADError adError) {
                Log.w("Banner", "BannerAD onError=============" + adError);
            }

            @Override
            public void onSuccess() {
                Log.w("Banner", "BannerAD onSuccess=============");
            }

            @Override
            public void onClose() {
                Log.w("Banner", "BannerAD onClose=============");

            }
        };
        if(mBannerAD != null){
            try {
                mBannerAD.removeBanner();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // Overwrites mBannerAD, so after onActivityResult loads the top banner and then the bottom
        // one, only the bottom one is held here.
        mBannerAD = ADShow.getInstance().addBanner(this, view, true, listener);
        mBannerAD.setRefresh(30);//banner刷新时间
        mBannerAD.setShowClose(false);//是否展示关闭按钮
        mBannerAD.setTitleFontSize(8);//cp自定义标题字体大小
        mBannerAD.setSubtitleFontSize(7);//cp自定义副标题字体大小
        mBannerAD.setBackgroupColor("#00000000");//banner背景颜色
        return mBannerAD;
    }

    ///////////////////////////创建激励视频广告//////////////////////////////////////
    public void createRewardVideo(final String tag) {
        // Returns at once while videoONOFF is false.
        if (videoONOFF == false)
            return;
        // The listener is created on the first call and reused for every later video, whatever its
        // tag.
        if (mADRewardListener == null)
            mADRewardListener = new ADRewardListener() {
                @Override
                public void onSuccess() {
                    Log.w("RewardVideoAD", "onSuccess================");
                }

                @Override
                public void onReward() {
                    Log.w("RewardVideoAD", "onReward================");
                    //广告完成回调
                    UnityPlayer.UnitySendMessage("GameManager", "iOSCallBack", "OnReward");

                }

                @Override
                public void onError(ADError adError) {
                    Log.w("RewardVideoAD", "onError================" + adError);
                }

                @Override
                public void onClose() {
                    Log.w("RewardVideoAD", "onClose================");

                }
            };

        //创建广告对象
        mRewardVideoAD = ADShow.getInstance().addRewardVideo(this, false, tag, mADRewardListener);
        //加载广告
        mRewardVideoAD.loadAd(true);
    }
    ///////////////////////////创建激励视频广告//////////////////////////////////////

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, so a splash that finishes without extras triggers no
        // banner loading.
        if (data == null)
            return;
        if (requestCode == SPLASH_REQ_CODE) {
            //写开屏广告结束后的处理事件
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;
            String result = bundle.getString("result");
            if (result != null && result.equals("splashFinish")) {
                //开屏广告结束后的处理事件
                System.out.println("开始调取Banner");
                // Both banners load first, then both containers are hidden; the hide calls are
                // posted to the UI thread, so they may take effect after the loads have started.
                ShowGDTBanner();
                ShowBottomGDTBanner();
                SetViewDisplay(rootLayout, View.GONE);
                SetViewDisplay(rootLayout1, View.GONE);
            }
        }
    }

    //函数：获取dip或dp的转换过的px值(防止不同密度的手机显示不同)
    private int dip2px(Context ctx, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                ctx.getResources().getDisplayMetrics());
    }

    /**
     * Posting through runOnUiThread lets callers on other threads change visibility; on the UI
     * thread it runs immediately.
     */
    public void SetViewDisplay(final FrameLayout mFrameLayout, final int visibilityValue) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.setVisibility(visibilityValue);
            }
        });

    }

    /**
     * 设置游戏数据Unity解析
     */
    private void SetGameValue() {
        // The string joins GAME_ID, ChannelID and ServerVersion with underscores; a GAME_ID of 123
        // gives "123_2500_1.0".
        UnityPlayer.UnitySendMessage("CYReceive", "InitGameData", getMetaData("GAME_ID") + "_" + ChannelID + "_" + ServerVersion);
        Log.w("GAMEDATA", "GameData:" + getMetaData("GAME_ID") + "_" + ChannelID + "_" + ServerVersion);
    }

    /**
     * 获取GAME_ID
     */
    private String getMetaData(String name) {
        try {
            PackageManager pm = this.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(),
                    PackageManager.GET_META_DATA);
            // The meta-data value is read as an int, so a missing key yields "0", while a missing
            // meta-data bundle throws, is caught, and yields an empty string.
            return ai.metaData.getInt(name) + "";
        } catch (Exception e) {
        }
        return "";
    }

    //是否安装TapTap
    boolean TapTapInstalled = false;
    final String appId = "TAPTAP_APP_ID";
    // 以下 TapTap 口令和URL 两种方式可以由开发者自由选择，用于 FallBack 直接跳到 TapTap 应用详情页
    String url = "https://www.taptap.com/app/"+appId;

    /**
     * Prefers the app's deep link when the package is installed, otherwise opens the web page in
     * url through a generic view intent.
     */
    private void _OpenWeb() {
        if(TapTapInstalled())
        {
            OpenTapTapApp();
        }
        else
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
    }

    //判断是否有Tap安装
    private boolean TapTapInstalled() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.taptap", 0);
            if (packageInfo != null) {
                TapTapInstalled = true;
            }
            else
            {
                TapTapInstalled = false;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            TapTapInstalled = false;
            e.printStackTrace();
        }
        return TapTapInstalled;
    }

    private void OpenTapTapApp(){
        Intent tapWebIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("taptap://taptap.com/app?app_id="+appId+"&source=outer"));
        startActivity(tapWebIntent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The window feature must be requested before any content is set, which is why it precedes
        // super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        this.mUnityPlayer = new UnityPlayer(this);
        this.setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
        UMGameAgent.init(this);
        // Runs right after the player is created, so the game-data message is queued before the
        // first frame.
        SetGameValue();

        //获取分辨率
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics must be read here, before the two Init calls, because all container sizes
        // are derived from mwidth and mheight.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mwidth = dm.widthPixels;
        mheight = dm.heightPixels;

        ADShow.setDebug(false);       //关闭调试
        ADShow.setNativeVersion(this, 2.0f);

        InitGDTBanner();
        InitBottomGDTBanner();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Keep the most recent intent available to the player.
        setIntent(intent);
    }


    // Quit Unity
    @Override
    protected void onDestroy() {
        this.mUnityPlayer.quit();
        super.onDestroy();

    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();

        UMGameAgent.onPause(this);

    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();

        UMGameAgent.onResume(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mUnityPlayer.start();


    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mUnityPlayer.stop();
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    // Trim Memory Unity
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to Unity; other trim levels are passed to
        // the superclass alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    // Notify Unity of the configuration change.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    // Notify Unity of the focus change.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Force event injection of multiple key events by overriding dispatchKeyEvent().
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player, because the normal key callbacks would
        // not deliver them; all other events take the standard dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return this.mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up, including Back, goes to the player, so the activity's default key handling
        // never runs.
        return this.mUnityPlayer.injectEvent(event);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no overlaid view consumed reach the player here; touches on the banner
        // containers are handled by those views first.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

}
