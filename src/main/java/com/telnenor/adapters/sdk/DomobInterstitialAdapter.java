/*
 * Loads and shows one Domob interstitial for the mediation layer. handle parses PublisherId and
 * PlacementId from the ration's netset, creates the InterstitialAd once, attaches a listener and
 * preloads. Readiness and failure are reported through sendInterstitialRequestResult.
 * showInterstitialAd relies on handle having created intAD; it displays the ad and reports show
 * success and an impression. The dismiss and click callbacks report close and click counts, and
 * the private helpers send reflective load, impression and dismiss reports on the ad object.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import cn.domob.android.ads.AdManager;
import cn.domob.android.ads.InterstitialAd;
import cn.domob.android.ads.InterstitialAdListener;

import com.telnenor.adapters.MMUInterstitalAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.taobao.newxp.network.SDKEntity;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class DomobInterstitialAdapter extends MMUInterstitalAdapter {
	/**
	 * Created at most once per adapter and reused on later handle calls, so ids parsed on a later
	 * call do not replace those of an existing instance.
	 */
	private InterstitialAd intAD = null;

	private String PublisherID;
	private String PlacementId;

	public DomobInterstitialAdapter(MMUConfigInterface mMUConfigInterface, SDKEntity.Ration ration) {
		super(mMUConfigInterface, ration);
	}

	@Override
	public void handle() {
		try {
			// Any exception from the base handle stops the request with no result sent.
			super.handle();
		} catch (Exception e1) {
			e1.printStackTrace();
			return ;
		}
		Activity activity = configCenter.getActivity();
		if (activity != null) {
			try {
				startFullTimer();
				JSONObject Obj = new JSONObject(getRation().netset);
				PublisherID = Obj.getString("PublisherId");
				PlacementId = Obj.getString("PlacementId");
				if (intAD == null) {
					intAD = new InterstitialAd(activity, PublisherID, PlacementId); // 第一个参数为容器Activity，第二个参数为 Domob
																					// 网站的发布者 ID，第三个参数为广告位 ID
				}
				// Load is reported on every handle call, even when the ad instance is reused.
				domobAdLoad(intAD);
				// The listener is replaced each time handle runs.
				intAD.setInterstitialAdListener(new InterstitialAdListener() {

					@Override
					public void onInterstitialAdReady() {
						// Ready here means loaded, not shown; display happens only in
						// showInterstitialAd.
						sendInterstitialRequestResult(true, null);
						
					}

					@Override
					public void onInterstitialAdPresent() {
					}

					@Override
					public void onInterstitialAdLeaveApplication() {
					}

					public void onLandingPageOpen() {
					}

					@Override
					public void onLandingPageClose() {
					}

					@Override
					public void onInterstitialAdFailed(AdManager.ErrorCode errorCode) {
						MMLog.d(MMLog.ALIMM_TAG, "Domob InterstitialAd Failed :" + errorCode);
						sendInterstitialRequestResult(false, String.format("ad request fail code is %s", errorCode));
					}

					@Override
					// 当广告遮罩被解除后回调该接口
					public void onInterstitialAdDismiss() {
						MMLog.i(MMLog.ALIMM_TAG, "DomobSDK onInterstitialAdDismiss");
						// The close is reported before the dismiss report is sent to the ad
						// object.
						sendInterstitialCloseed(false);
						domobAdDismiss(intAD);
					}

					@Override
					public void onInterstitialAdClicked(InterstitialAd ad) {
						sendInterstitialClickCount();
					}
				});
				intAD.loadInterstitialAd(); // 预加载广告
			} catch (Exception e) {
				// JSON key errors and SDK exceptions during setup become a failed request.
				sendInterstitialRequestResult(false, String.format("ad request fail msg is %s", e.getMessage()));
			}
		} else {
			sendInterstitialRequestResult(false, "activity is null");
		}

	}

	@Override
	public void showInterstitialAd() {
		Activity activity = configCenter.getActivity();
		// With no activity, nothing is shown and nothing is reported.
		if (activity != null) {
			try {
				// An exception from the base show aborts before the SDK is called.
				super.showInterstitialAd();
			} catch (Exception e1) {
				e1.printStackTrace();
				return ;
			} 
			MMLog.d(MMLog.ALIMM_TAG, "Domob InterstitialAd Success");
			// Show success and the impression are reported right after this call returns, not from
			// onInterstitialAdPresent, which is empty.
			intAD.showInterstitialAd(activity); // 展示广告
			sendInterstitialShowSucceed();
			domobAdImpression(intAD);
		}
	}

	@Override
	public SDKEntity.Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
	}

	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG, "domob time out");
		sendInterstitialRequestResult(false, String.format("ad request timeout"));
	}

	private void domobAdLoad(Object instanceOfAd) {
		doDomobAdReport(instanceOfAd, "domobAdLoad");
	}

	private void domobAdImpression(Object instanceOfAd) {
		doDomobAdReport(instanceOfAd, "domobAdImpression");
	}

	private void domobAdDismiss(Object instanceOfAd) {
		doDomobAdReport(instanceOfAd, "domobAdDismiss");
	}

	/**
	 * Calls a no-argument method declared on the runtime class of the ad object, forcing access to
	 * private methods. Any Exception from the lookup or the call is swallowed.
	 */
	private void doDomobAdReport(Object instanceOfAd, String methodNameOfAdView) {
		try {
			Class<?> instanceOfAdRefection = instanceOfAd.getClass();
			Method method = instanceOfAdRefection.getDeclaredMethod(methodNameOfAdView);
			method.setAccessible(true);
			method.invoke(instanceOfAd);
		} catch (Exception e) {
		}
	}

	@Override
	public void sendAdapterCancel() {
	}
}
