/*
 * Builds an empty FrameLayout as the whole content and hands it to the ad service's singleton,
 * whose listener decides when the activity ends. onError and onClose both go to finishSplash,
 * while onSuccess only logs and leaves the ad on screen.
 */
package com.obriren.android.Dragon.xswswS;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.finder.ij.h.ADError;
import com.finder.ij.h.ADListener;
import com.finder.ij.h.ADShow;

/**
 * Shows the splash ad. When it ends, closed or failed, it answers UnityPlayerActivity with
 * result = "splashFinish" in the extras and finishes.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        // Must come before setContentView, because Android refuses window features requested after
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        FrameLayout splashLayout = new FrameLayout(this);
        setContentView(splashLayout);
        ADShow.getInstance().addSplash(this, splashLayout, new ADListener() {
            @Override
            public void onError(ADError adError) {
                Log.w("SplashAD", "onError=============" + adError);
                finishSplash();
            }

            @Override
            public void onSuccess() {
                Log.w("SplashAD", "onSuccess=============");
            }

            @Override
            public void onClose() {
                Log.w("SplashAD", "onClose=============");
                finishSplash();
            }
        });
    }

    private void finishSplash() {
        Intent data = new Intent();
        data.putExtra("result", "splashFinish");
        // The caller acts only on this exact extra; a result carrying any other value makes it
        // load no banners.
        setResult(RESULT_OK, data);
        finish();
    }
}
