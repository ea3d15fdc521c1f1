/*
 * Splash activity that shows its layout and hands a welcome ad slot to the MMU SDK. onCreate
 * prepares the window and content view, then setupMMU initialises the SDK, builds
 * WelcomeProperties with the slot id, styles, container and listener, and attaches it. The
 * listener's callbacks log to MMLog, and onWelcomeClose also finishes the activity.
 * onActivityResult offers results to the SDK before the base class.
 */
package com.rallalix.storyvideo.tools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.telnenor.config.MMUAdInfo;
import com.telnenor.listener.MMUWelcomeListener;
import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.MmuProperties;
import com.telnenor.mobile.sdk.config.WelcomeProperties;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.rallalix.storyvideo.R;

public class splashScreen extends AppCompatActivity {

    private com.telnenor.mobile.sdk.MMUSDK mmuSDK;
    ImageView frame;

    /**
     * SDK callbacks for the welcome ad; all but onWelcomeClose only log.
     */
    MMUWelcomeListener adsMogoWelcomeListener = new MMUWelcomeListener() {

        @Override
        public void onWelcomeClickAd() {
            MMLog.i("开屏广告被点击，只记录一次");
        }

        @Override
        public void onWelcomeRealClickAd() {
            MMLog.i("开屏广告被点击");
        }

        @Override
        public void onWelcomeError(String errorMessage) {
            MMLog.i("开屏广告展示失败，error:" + errorMessage);
        }

        @Override
        public void onWelcomeSucceed() {
            MMLog.i("开屏广告展示成功");
        }

        @Override
        public void onWelcomeClose() {
            MMLog.i("开屏广告关闭");
            // Closing the ad is what ends this activity; nothing here starts another screen.
            finish();
        }

        @Override
        public void onRequestAdSuccess(MMUAdInfo adInfo) {
            MMLog.i("开屏广告请求成功，使用数据接口时adInfo数据对象");
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DITHER);
        setContentView(R.layout.activity_splash_screen);

        String slotId = getResources().getString(R.string.splash_id);
        SharedPreferences spData = this.getSharedPreferences("applistData",0);
        spData.getString("splashEnable", "0");
        setupMMU(this, slotId);

    }

    private void setupMMU(Activity context, String slotId) {
        mmuSDK = MMUSDKFactory.getMMUSDK();
        // The SDK is initialised with the application before attach is called, and mmuSDK is set
        // only here, so onActivityResult depends on onCreate having run.
        mmuSDK.init(getApplication());
        WelcomeProperties welcomeProperties = new WelcomeProperties(context,
                slotId,1000, 3000,
                adsMogoWelcomeListener);
        welcomeProperties.setStyle(R.style.welcome_dialog_style);
        welcomeProperties.setAnimations(R.style.welcome_dialog_animation);
        // The splash layout is inflated again with no parent, giving the SDK a container apart
        // from the activity's content view.
        ViewGroup handleContainer = (ViewGroup) getLayoutInflater().inflate(
                R.layout.activity_splash_screen, null);
        welcomeProperties.setWelcomeContainer(handleContainer);
        welcomeProperties.setAcct(MmuProperties.ACCT.VIEW);
        mmuSDK.attach(welcomeProperties);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the SDK first; the base class sees them only when the SDK reports it did
        // not handle them.
        boolean handleSuccess = mmuSDK.accountServiceHandleResult(requestCode, resultCode, data,
                this);
        if (!handleSuccess) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
