/*
 * Serves one JallaTix banner inside a RelativeLayout wrapper. handle reads PublisherID and
 * slotToken from the ration's netset and initializes the JallaTix manager. It then builds the
 * banner with a refresh interval of 0, wraps it centered, and adds the wrapper to the host layout.
 * The banner callbacks report show as success and errors as failure, and clicks go straight to
 * mmuBaseCoreListener. clearCache destroys the banner, while the wrapper field stays set.
 */
package com.telnenor.adapters.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.telnenor.adapters.MMUBannerAdapter;
import com.telnenor.config.MMUConfigInterface;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.jallatix.android.JallaTixAdBanner;
import com.jallatix.android.JallaTixAdBannerListener;
import com.jallatix.android.JallaTixManager;
import com.taobao.newxp.network.SDKEntity;

import org.json.JSONObject;

/**
 * Banner adapter for JallaTix. The adapter itself is registered as the banner listener.
 */
public class JallaTixAdapter extends MMUBannerAdapter implements JallaTixAdBannerListener{
	/**
	 * The SDK banner, destroyed and cleared in clearCache; adView is the wrapper that sendResult
	 * receives.
	 */
	private JallaTixAdBanner adJallaTixView;
	private RelativeLayout adView;
	
	public JallaTixAdapter(MMUConfigInterface mMUConfigInterface, SDKEntity.Ration ration){
		super(mMUConfigInterface, ration);
	}
	
	@Override
	public void handle() {
		MMLog.d(MMLog.ALIMM_TAG + "JallaTixAdapter handle");
		try{
			// A NullPointerException from the base handle ends the request with no result sent.
			super.handle();
		}catch(NullPointerException e){
			return;
		}
		
		Activity activity = configCenter.getActivity();
		if (activity == null) {
			this.sendResult(false, null, "activity is null");
		} else {
			try{
				startTimer();
				JSONObject Obj = new JSONObject(this.getRation().netset);
				String PublisherID = Obj.getString("PublisherID");
				String slotToken = Obj.getString("slotToken");
				// getString already throws on an absent key, so this check catches keys that are
				// present but empty.
				if(!TextUtils.isEmpty(PublisherID) && !TextUtils.isEmpty(slotToken))
				{
					JallaTixManager.getInstance().initJallaTixManager(activity, PublisherID);
					adJallaTixView = new JallaTixAdBanner(activity, slotToken);
					adJallaTixView.setAdRefreshInterval(0);
					adJallaTixView.setJallaTixAdBannerListener(this);
					adView = new RelativeLayout(activity);
					adView.addView(adJallaTixView);
					RelativeLayout.LayoutParams pRLLP = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					pRLLP.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
					// The wrapper joins the host layout before any ad arrives, and success is
					// reported later from onJallaTixBannerShow.
					mMUConfigInterface.addMogoView(adView,pRLLP);
				}else{
					MMLog.e(MMLog.ALIMM_TAG + "JallaTixAdapter key is null");
					sendResult(false, null, String.format("ad request fail msg is %s", "PublisherID is null"));
				}
			}catch (Exception e) {
				MMLog.e(MMLog.ALIMM_TAG + "jallatix failure at new adView()：" + e.getMessage());
				e.printStackTrace();
				// adView is null here if the failure came before the wrapper was built.
				sendResult(false, adView, String.format("ad request Exception msg is %s", e.getMessage()));
			}
		}
	}

	@Override
	public SDKEntity.Ration click() {
		// Returns null because clicks are reported through onJallaTixBannerClick.
		return null;
	}
	
	@Override
	public void clearCache() {
		// Base cleanup runs first; the banner is then destroyed and nulled, so a repeat call skips
		// it.
		super.clearCache();
		MMLog.d(MMLog.ALIMM_TAG + "jallatix clearCache");
		if(adJallaTixView != null){
			adJallaTixView.destroyAdView();
			adJallaTixView = null;
		}
	}

	@Override
	public void finish() {
		MMLog.d(MMLog.ALIMM_TAG + "jallatix finish");
	}

	@Override
	public void requestTimeOut() {
		MMLog.e(MMLog.ALIMM_TAG + "JallaTix time out");
		// Failure is sent with the wrapper, or null if handle never built it.
		sendResult(false, adView, String.format("ad request timeout"));
	}

	@Override
	public void onJallaTixBannerShow(JallaTixAdBanner banner) {
		// Success is sent on show rather than from onJallaTixBannerSuccess, which stays empty.
		sendResult(true, adView, null);
		MMLog.d(MMLog.ALIMM_TAG + "onJallaTixBannerShow");
		
	}

	@Override
	public void onJallaTixBannerError(JallaTixAdBanner banner, String msg) {
		// The wrapper may already sit in the host layout from handle when this failure is
		// reported.
		sendResult(false, adView, String.format("ad request fail msg is %s",msg));
		MMLog.e(MMLog.ALIMM_TAG + "onJallaTixBannerError msg:" + msg);

	}

	@Override
	public void onJallaTixBannerSuccess(JallaTixAdBanner banner) {
		
	}

	@Override
	public void onJallaTixBannerClick(JallaTixAdBanner banner) {
		// Clicks go to the core listener directly, and only when one is set.
		if (mmuBaseCoreListener != null) {
			mmuBaseCoreListener.onClick(getRation());
		}
	}
}
