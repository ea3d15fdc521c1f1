/*
 * Loads SmartMAD banner ads for the mediation layer. handle reads AppID and AdSpaceID from the
 * ration's netset JSON, configures SMAdManager, builds an SMAdBannerView sized from mmuSize,
 * registers itself as its listener and adds the view centred in the host layout. The outcome
 * returns through sendResult: success from onReceivedAd, and failure from onFailedToReceiveAd,
 * requestTimeOut, a missing activity or any setup exception. Clicks are forwarded to
 * mmuBaseCoreListener with the current ration.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.smartmad.ads.android.SMAdBannerListener;
import cn.smartmad.ads.android.SMAdBannerView;
import cn.smartmad.ads.android.SMAdManager;
import cn.smartmad.ads.android.SMRequestEventCode;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.config.MMUSize;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONObject;

/*
 *	@explain smartMad广告sdk
 *	@AppID 应用ID
 *	@AdSpaceID 广告位ID
 *
 * */


public class SmartMADAdapter extends MMUBannerAdapter implements SMAdBannerListener {
	/**
	 * Read again from the netset JSON on each handle call.
	 */
	private String AppID = null, AdSpaceID = null;
	/**
	 * Created in handle, passed along with failure results, and set to null by finish.
	 */
	private SMAdBannerView adView;

	public SmartMADAdapter(MMUConfigInterface configInterface, SDKEntity.Ration ration) {
		super(configInterface, ration);
	}

	@Override
	public void handle() {
		MMLog.i(MMLog.ALIMM_TAG + "SmartMAD handle");
		try {
			// A NullPointerException from the base handle ends the request without sending any
			// result.
			super.handle();
		} catch (NullPointerException e) {
			return;
		}
		Activity activity = configCenter.getActivity();
		if (activity == null) {
			sendResult(false, null, "activity is null");
		} else {
			try {
				startTimer();
				// getString throws when either key is missing, and the catch below turns that into
				// a failed result.
				JSONObject jsonObject = new JSONObject(getRation().netset);
				AppID = jsonObject.getString("AppID");
				AdSpaceID = jsonObject.getString("AdSpaceID");

				SMAdManager.setAdRefreshInterval(1);
				SMAdManager.setChannelID("adsmogo"); // 设置渠道号
				SMAdManager.setApplicationId(activity, AppID); // 设置申请的应用号
				SMAdManager.setDebugMode(false); // 设置是否是调试模式

				// SmartMAD banner view type for the requested size
				int view = 0;
				// MMUBanner and MMUAutomaticScreen map to type 0, MMUMediumBanner to 8 and
				// MMULargerBanner to 9; any other size keeps 0.
				if (mmuSize == MMUSize.MMUBanner) {
					view = 0;
				} else if (mmuSize == MMUSize.MMUMediumBanner) {
					view = 8;
				} else if (mmuSize == MMUSize.MMULargerBanner) {
					view = 9;
				} else if (mmuSize == MMUSize.MMUAutomaticScreen) {
					view = 0;
				}

				adView = new SMAdBannerView(activity, AdSpaceID, view);
				adView.setSMAdBannerListener(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				// The view is added now, but the ad's outcome arrives later through the listener
				// callbacks below.
				mMUConfigInterface.addMogoView(adView, params);
			} catch (Exception e) {
				MMLog.e(MMLog.ALIMM_TAG + "smartMad err :" + e.getMessage());
				e.printStackTrace();
				// adView is still null here when the failure came before the view was built.
				sendResult(false, adView, String.format(
						"ad request Exception msg is %s", e.getMessage()));
			}
		}
	}
	
	 @Override  
	    public void finish() {  
	        // Only drops the reference to the view.
	        adView = null;
	        MMLog.d(MMLog.ALIMM_TAG + "SmartMAD Finished");
	    }

	@Override
	public SDKEntity.Ration click() {
		return null;
	}

	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG + "SmartMAD time out");
		sendResult(false, adView, "ad request timeout");
	}

	/**
	 * Suspend, resume, attach, expand, detach and leave events are not reported to the mediation
	 * layer.
	 */
	@Override
	public void onAppResumeFromAd(SMAdBannerView arg0) {

	}

	@Override
	public void onAppSuspendForAd(SMAdBannerView arg0) {

	}

	@Override
	public void onAttachedToScreen(SMAdBannerView arg0, SMRequestEventCode arg1) {

	}

	@Override
	public void onClickedAd() {
		MMLog.d(MMLog.ALIMM_TAG + "SmartMAD banner onClickedAd");
		// A click is reported only when a core listener is set.
		if (mmuBaseCoreListener != null) {
			mmuBaseCoreListener.onClick(getRation());
		}
	}

	@Override
	public void onClosedAdExpand(SMAdBannerView arg0) {
		
	}

	@Override
	public void onDetachedFromScreen(SMAdBannerView arg0) {
		
	}

	@Override
	public void onExpandedAd(SMAdBannerView arg0) {
		
	}

	@Override
	public void onFailedToReceiveAd(SMAdBannerView arg0,
			SMRequestEventCode hRequestErrorCode) {
		MMLog.e(MMLog.ALIMM_TAG + "smartMad Failed SMRequestErrorCode:" + hRequestErrorCode);
		sendResult(false, arg0, String.format(
				"ad request fail code is %s", hRequestErrorCode));
	}

	@Override
	public void onLeaveApplication(SMAdBannerView arg0) {
		
	}

	@Override
	public void onReceivedAd(SMAdBannerView arg0) {
		MMLog.d(MMLog.ALIMM_TAG + "smartMad banner Succeed");
		// The loaded view is passed along with the success result.
		sendResult(true, arg0, null);
	}
}
