/*
 * Requests a JallaTix poster interstitial. handle parses PublisherID and slotToken from netset,
 * initializes the manager, and maps the chosen size to a poster code. It then builds a
 * JallaTixAdPoster with this adapter as its listener. The pre-show callback reports readiness and
 * errors report failure, while close and click callbacks forward to the base reporters. Show
 * success is reported directly after the poster's show call.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.jallatix.android.JallaTixAdPoster;
import com.jallatix.android.JallaTixAdPosterListener;
import com.jallatix.android.JallaTixManager;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONObject;

/**
 * Interstitial adapter for JallaTix. handle builds the poster and showInterstitialAd displays it.
 */
public class JallaTixInterstitialAdapter extends MMUInterstitalAdapter implements JallaTixAdPosterListener{

	public static enum JallaTixAdSize {
		SIZE_300X250, SIZE_FULL_SCREEN;
	}
	private JallaTixAdPoster adPoster;
	/**
	 * Stays 300x250 unless setJallaTixAdSize is called before handle.
	 */
	private JallaTixAdSize jallaTixAdSize = JallaTixAdSize.SIZE_300X250;
	public JallaTixInterstitialAdapter(MMUConfigInterface mMUConfigInterface, SDKEntity.Ration ration) {
		super(mMUConfigInterface, ration);
	}	
	
	public void setJallaTixAdSize(JallaTixAdSize jallaTixAdSize){
		this.jallaTixAdSize = jallaTixAdSize;
	}

	@Override
	public void handle() {
		try{
			// Any exception from the base handle ends the request with no result sent.
			super.handle();
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		Activity activity = configCenter.getActivity();
		if (activity != null) {
			try {
				startFullTimer();
				JSONObject jsonObject = new JSONObject(this.getRation().netset);
				String PublisherID = jsonObject.getString("PublisherID");
				String slotToken = jsonObject.getString("slotToken");
				// The manager is initialized on every handle call, before the poster is built.
				JallaTixManager.getInstance().initJallaTixManager(activity, PublisherID);
				// poster size codes passed to JallaTixAdPoster: 0 = 300x250, 3 = full screen
				int JallaTixAdPosterSize = 0;
				// A null size matches neither branch and keeps code 0.
				if(jallaTixAdSize ==  JallaTixAdSize.SIZE_300X250){
					JallaTixAdPosterSize = 0;
				}else if(jallaTixAdSize == JallaTixAdSize.SIZE_FULL_SCREEN){
					JallaTixAdPosterSize = 3;
				}
				adPoster = new JallaTixAdPoster(activity, slotToken,JallaTixAdPosterSize);
				adPoster.setJallaTixAdPosterListener(this);
			} catch (Exception e) {
				MMLog.e(MMLog.ALIMM_TAG, "jallatix failure at new adView()："+e);
				e.printStackTrace();
				// Missing keys or SDK exceptions during setup become a failed request.
				sendInterstitialRequestResult(false, String.format("ad request Exception msg is %s", e.getMessage()));
			}
		} else {
			sendInterstitialRequestResult(false, "activity is null");
		}
	}
	
	@Override
	public SDKEntity.Ration click() {
		// Clicks are counted from onJallaTixPosterClick instead of through this return value.
		return null;
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG, "jallatix finish");
	}

	@Override
	public void requestTimeOut() {
		// Base timeout handling runs first, then the failed result is sent.
		super.requestTimeOut();
		MMLog.e(MMLog.ALIMM_TAG, "JallaTix time out");
		sendInterstitialRequestResult(false, String.format("ad request timeout"));
	}

	@Override
	public void showInterstitialAd() {
		try{
			super.showInterstitialAd();
		}catch(Exception e){
			e.printStackTrace();
			return;
		}
		MMLog.i(MMLog.ALIMM_TAG, "Jallatix FullScreenAd success");
		// adPoster exists only after a handle call that got past construction. Show success is
		// reported once show() returns, not from a callback.
		adPoster.show();
		sendInterstitialShowSucceed();
	}

	@Override
	public void onJallaTixPosterClose() {
		MMLog.e(MMLog.ALIMM_TAG, "onJallaTixPosterClose");
		sendInterstitialCloseed(false);
	}

	@Override
	public void onJallaTixPosterClick() {		
		MMLog.d(MMLog.ALIMM_TAG, "JallaTix onInterstitialAdClicked");
		sendInterstitialClickCount();
	}

	@Override
	public void onJallaTixPosterError(String msg) {
		MMLog.e(MMLog.ALIMM_TAG, "onJallaTixPosterError msg:" + msg);
		// Errors use the same request-result channel as the setup failures in handle.
		sendInterstitialRequestResult(false, String.format("ad request fail msg is %s", msg));
	}

	@Override
	public void onJallaTixPosterPreShow() {
		MMLog.d(MMLog.ALIMM_TAG, "onJallaTixPosterPreShow sendReadyed");
		// This is the only place the adapter reports a successful request.
		sendInterstitialRequestResult(true, null);
	}
	
	@Override
	public void sendAdapterCancel() {
	
	}

}
