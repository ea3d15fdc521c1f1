/*
 * Loads one Domob banner for the mediation layer. handle reads the publisher and placement ids
 * from the ration's netset JSON and picks a size string from mmuSize. It then builds an AdView,
 * attaches a listener and requests an ad. The listener reports the outcome through sendResult.
 * adView is shared by handle, the callbacks and finish, and the private helpers fire reflective
 * load, impression and dismiss reports on it.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;

import cn.domob.android.ads.AdEventListener;
import cn.domob.android.ads.AdManager;
import cn.domob.android.ads.AdView;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.config.MMUSize;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.taobao.newxp.network.SDKEntity;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class DomobAdapter extends MMUBannerAdapter {
	private String PublisherID;
	private String PlacementId;
	/**
	 * Set in handle, read by the callbacks and finish, and set to null after onAdFailed or finish.
	 */
	private AdView adView;// domob横幅类

	public DomobAdapter(MMUConfigInterface mMUConfigInterface, SDKEntity.Ration ration) {
		super(mMUConfigInterface, ration);
	}

	@Override
	public void handle() {
		MMLog.i(MMLog.ALIMM_TAG + "domob handle");
		try {
			// A NullPointerException from the base handle ends the request with no result sent;
			// other exceptions propagate.
			super.handle();
		} catch (NullPointerException e) {
			return;
		}
		Activity activity = configCenter.getActivity();
		if (activity == null) {
			this.sendResult(false, null, "activity is null");
		} else {
			try {
				startTimer();
				// netset must be a JSON object holding PublisherId and PlacementId; getString
				// throws on a missing key, and the catch below turns that into a failed result.
				JSONObject Obj = new JSONObject(this.getRation().netset);
				PublisherID = Obj.getString("PublisherId");
				PlacementId = Obj.getString("PlacementId");
				String adSize;
				// Maps the requested size to Domob's size string, e.g. MMULargerBanner gives
				// 728x90; any other or null size falls back to 320x50.
				if (mmuSize == MMUSize.MMUBanner) {
					adSize = "320x50";
				} else if (mmuSize == MMUSize.MMULargerBanner) {
					adSize = "728x90";
				} else if (mmuSize == MMUSize.MMUAutomaticScreen) {
					adSize = "FLEXIBLE_BANNER";
				} else {
					adSize = "320x50";
				}
				adView = new AdView(activity, PublisherID, PlacementId);// 设置域ID
				adView.setAdSize(adSize);
				// The load report is sent before the listener is attached and the request starts.
				domobAdLoad(adView);
				adView.setRefreshable(false);
				adView.setAdEventListener(new AdEventListener() {
					@Override
					public void onLeaveApplication(AdView view) {

					}

					@Override
					public void onEventAdReturned(AdView view) {
						MMLog.d(MMLog.ALIMM_TAG + "Domob Success");
						// Success is dropped when the host activity is gone or finishing, and the
						// impression is reported only after sendResult has handed over the view.
						if (configCenter.getActivity() == null || configCenter.getActivity().isFinishing()) {
							return;
						}
						sendResult(true, adView, null);
						domobAdImpression(adView);
					}

					@Override
					public Activity onAdRequiresCurrentContext() {
						return null;
					}

					@Override
					public void onAdOverlayPresented(AdView view) {

					}

					@Override
					public void onAdOverlayDismissed(AdView view) {

					}

					@Override
					public void onAdFailed(AdView view, AdManager.ErrorCode errorCode) {
						MMLog.d(MMLog.ALIMM_TAG + "Domob Failed code:" + errorCode);
						// Failure is reported only while the activity is live, but adView is
						// cleared either way, so a later finish skips the dismiss report.
						if (configCenter.getActivity() != null && !configCenter.getActivity().isFinishing()){
							sendResult(false, adView, String.format("ad request fail code is %s", errorCode));
						} 
						adView = null;
					}

					@Override
					public void onAdClicked(AdView view) {
					}
				});
				MMLog.i(MMLog.ALIMM_TAG + "adViewRequest");
				adView.requestAdForAggregationPlatform();
			} catch (Exception e) {
				// adView is still null here if the exception came before the view was constructed.
				sendResult(false, adView, String.format("ad request Exception msg is %s", e.getMessage()));
			}
		}
	}

	@Override
	public SDKEntity.Ration click() {
		return getRation();
	}

	@Override
	public void finish() {
		// The null check means a second finish, or one after onAdFailed, does nothing.
		if (adView != null) {
			domobAdDismiss(adView);
			adView = null;
		}
	}

	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG + "Domob Time out");
		// The timeout sends whatever view exists, which is null if handle never built one.
		sendResult(false, adView, "ad request timeout");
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
	 * Looks up a no-argument method declared on the object's runtime class only, not its
	 * superclasses, and forces access so private methods can be called. Any Exception from the
	 * lookup or the call is swallowed.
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
}
