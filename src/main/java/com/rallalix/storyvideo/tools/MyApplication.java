/*
 * Sets up shared services once per process. attachBaseContext installs MultiDex; onCreate then
 * initializes ZlhLibCore with the app name, version and an MD5 device ID, creates the Volley
 * queue, starts Flurry with uncaught-exception capture, and initializes MMUSDK with four
 * registered activities and a logging flow-test hook. The queue and the instance sit in static
 * fields returned by getHttpQueue and getInstance, so both give null until onCreate has assigned
 * them.
 */
package com.rallalix.storyvideo.tools;

import android.content.Context;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.telnenor.mobile.sdk.config.ExchangeConstants;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.telnenor.mobile.sdk.lab.AlimmFlowTest;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.flurry.android.FlurryAgent;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.main.DetailsActivity;
import com.rallalix.storyvideo.main.VideoMainActivity;
import com.rallalix.storyvideo.play.PlayerActivity;
import com.pelralia.libcore.ZlhLibCore;

import java.security.MessageDigest;
import java.util.Arrays;

import org.litepal.LitePalApplication;

/**
 * 初始化一些东西
 * 总的来说，就是什么东西一旦初始化，不会再改变
 * 我们就可以通过app来获取了
 */

public class MyApplication extends LitePalApplication {
    public static RequestQueue queue;
    private static MyApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        String value = getResources().getString(R.string.appname);
        String    version = getResources().getString(R.string.version);
        String    flurry_id = getResources().getString(R.string.flurry_id);
        Log.d("YYN","11111");
        // sInstance is assigned only after ZlhLibCore, Volley and Flurry are set up, so
        // getInstance returns null to anything they call into during this setup.
        ZlhLibCore.init("" + value, "" + version, getDeviceID(this), "child",getApplicationContext());
        queue = Volley.newRequestQueue(getApplicationContext());
        Log.d("YYN","22222");
        //分析第三方
        new FlurryAgent.Builder()
                .withLogEnabled(false)
                .build(this,flurry_id);
        FlurryAgent.setCaptureUncaughtExceptions(true);

        sInstance = this;


        // Set before the MMUSDK init call below, so that call already sees the changed value.
        MMLog.DEBUG = true;

        MMUSDKFactory.getMMUSDK().init(this);
        MMUSDKFactory.registerAcvitity(DetailsActivity.class);
        MMUSDKFactory.registerAcvitity(PlayerActivity.class);
        MMUSDKFactory.registerAcvitity(VideoMainActivity.class);
        MMUSDKFactory.registerAcvitity(splashScreen.class);
        Log.d("YYN","33333");
        // Each callback only writes its argument to MMLog after "####"; the id array goes through
        // Arrays.toString so its elements, not the array reference, are logged.
        ExchangeConstants.alimmFlowTest = new AlimmFlowTest() {
            @Override
            public void onConfigDataReady(Object adsMogoConfigData) {
                MMLog.i("#### " + adsMogoConfigData);
            }

            @Override
            public void onRequestDataReady(Object request) {
                MMLog.i("#### " + request);
            }

            @Override
            public void onResponseDataReady(Object response) {
                MMLog.i("#### " + response);
            }

            @Override
            public void onReportDataReady(String[] uniqueResultIds) {
                MMLog.i("#### " + Arrays.toString(uniqueResultIds));
            }
        };
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded when the libraries above start.
        MultiDex.install(this);
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static RequestQueue getHttpQueue() {
        return queue;
    }

    public static String getDeviceID(Context ctx) {
        String androidId = Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is appended as the text "null", so hashing still runs; any exception
        // while digesting is swallowed and s keeps its initial value.
        StringBuffer finalID = new StringBuffer();
        finalID.append(androidId);
        String s = "";
        try {
            MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            md.update(finalID.toString().getBytes("ISO-8859-1"));
            // MD5 yields 16 bytes, so the ID comes out as 32 uppercase hex characters.
            s = bytes2hexString(md.digest());
        } catch (Exception e) {
        }
        return s;
    }

    public static String bytes2hexString(byte[] bytes) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        char[] result = new char[2 * bytes.length];
        int k = 0;
        for (int i = 0; i < bytes.length; ++i) {
            byte b = bytes[i];
            // The byte is sign-extended to int, and >>> binds tighter than &, so the mask keeps
            // only the high nibble: (byte)0xA7 becomes 0xFFFFFFA7, shifts to 0x0FFFFFFA and masks
            // to 0xA, written 'A'; the low nibble 7 follows, giving "A7".
            result[k++] = hexDigits[b >>> 4 & 0xF];
            result[k++] = hexDigits[b & 0xF];
        }
        return new String(result);
    }
}
