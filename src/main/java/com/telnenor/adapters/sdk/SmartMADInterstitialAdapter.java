/*
 * Loads and shows SmartMAD full-screen interstitial ads for the mediation layer, with request and
 * display kept separate. handle parses the keys from the ration's netset JSON, starts the
 * full-screen timer, creates the SMAdInterstitial if none exists and calls requestAd.
 * showInterstitialAd later displays what was loaded. Listener callbacks report load, show, click
 * and close to the base class, and every failure is sent through
 * sendInterstitialRequestResult(false, ...).
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import cn.smartmad.ads.android.SMAdInterstitial;
import cn.smartmad.ads.android.SMAdInterstitialListener;
import cn.smartmad.ads.android.SMAdManager;
import cn.smartmad.ads.android.SMRequestEventCode;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONObject;

public class SmartMADInterstitialAdapter extends MMUInterstitalAdapter implements SMAdInterstitialListener {
	/**
	 * Set from the netset JSON each time handle runs.
	 */
	private String AppID=null,AdSpaceID=null;
	/**
	 * Built on the first handle call that reaches it and reused by later calls; only the listener
	 * is set again each time.
	 */
	private SMAdInterstitial sMAdInterstitial = null;

	public SmartMADInterstitialAdapter(MMUConfigInterface configInterface, SDKEntity.Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		try {
			// Any exception from the base handle ends the request without sending a result.
			super.handle();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		Activity activity = configCenter.getActivity();
		// A null activity fails at once, as in the banner adapter.
		if (activity != null) {
			try {
				// A missing key fails here, before startFullTimer, so the timer is not started for
				// this request.
				JSONObject jsonObject = new JSONObject(getRation().netset);
				AppID = jsonObject.getString("AppID");
				AdSpaceID = jsonObject.getString("AdSpaceID");
			} catch (Exception e) {
				MMLog.e(MMLog.ALIMM_TAG,"smartMad get key err:" + e);
				sendInterstitialRequestResult(false, String.format(
						"ad request Exception msg is %s", e.getMessage())); 
				return;
			}
			startFullTimer();
			
			try {
				// SMAdManager setup and construction run only while no interstitial exists, so
				// later requests keep the AppID and AdSpaceID from the first one.
				if(sMAdInterstitial==null){
					SMAdManager.setDebugMode(false); // 设置是否是调试模式
					SMAdManager.setChannelID("adsmogo"); // 设置渠道号
					SMAdManager.setApplicationId(activity, AppID); // 设置申请的应用号
					sMAdInterstitial = new SMAdInterstitial(activity, AdSpaceID, 1); // 创建一个全屏插播对象
				}
				sMAdInterstitial.setSMAdInterstitialListener(this); // 设置广告事件监听器
				// The outcome arrives later through onReceiveAd or onFailedToReceiveAd.
				sMAdInterstitial.requestAd(); // 获取广告
			} catch (Exception e) {
				MMLog.e(MMLog.ALIMM_TAG,"smartMad interstitial err :" + e);
				sendInterstitialRequestResult(false, String.format(
						"ad request Exception msg is %s", e.getMessage())); 
			}
		} else {
			sendInterstitialRequestResult(false, "activity is null");
		}
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG, "SmartMAD Finished");
	}

	@Override
	public SDKEntity.Ration click() {
		return null;
	}

	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG, "SmartMAD time out");
		sendInterstitialRequestResult(false, "ad request timeout");
		
	}

	@Override
	public void onAttachedToScreen(SMAdInterstitial arg0) {
		// Being attached to the screen is what counts as a successful show.
		sendInterstitialShowSucceed();
		MMLog.i(MMLog.ALIMM_TAG, "sMAdInterstitial show");
	}

	@Override
	public void onClickAd() {
		sendInterstitialClickCount();
	}

	@Override
	public void onDetachedFromScreen(SMAdInterstitial arg0) {
		MMLog.i(MMLog.ALIMM_TAG, "SMAdInterstitial onDetachedFromScreen");
		// Leaving the screen is reported as the interstitial being closed, with false.
		sendInterstitialCloseed(false);
		
	}

	@Override
	public void onFailedToReceiveAd(SMAdInterstitial arg0,
			SMRequestEventCode hRequestErrorCode) {
		MMLog.e(MMLog.ALIMM_TAG, "smartMad interstitial Failed SMRequestErrorCode:" + hRequestErrorCode);
		sendInterstitialRequestResult(false, String.format(
				"ad request fail code is %s", hRequestErrorCode)); 
		
	}

	@Override
	public void onLeaveApplication(SMAdInterstitial arg0) {
		
	}

	@Override
	public void onReceiveAd(SMAdInterstitial arg0) {
		sendInterstitialRequestSuccess();
	}

	@Override
	public void sendAdapterCancel() {
		
	}
	
	@Override
	public void showInterstitialAd() {
		try {
			super.showInterstitialAd();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Show only works after handle has created the interstitial; otherwise a failed request
		// result is sent.
		if(sMAdInterstitial!=null){
			 sMAdInterstitial.show();
		}else{
			sendInterstitialRequestResult(false, String.format(
					"ad request fail msg is %s", "SmartMAD sMAdInterstitial is null"));
		}
	}
}
