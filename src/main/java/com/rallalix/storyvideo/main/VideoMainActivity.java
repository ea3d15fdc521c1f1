/*
 * Shows a three-tab fragment screen with a banner ad. Each time it comes back from the background
 * it fetches a remote startup config and caches it in the "applistData" preferences. onCreate
 * reads values cached earlier (publisher id, banner_hide) before it sets up the ad controller, and
 * it bumps a launch counter. Values written by getData therefore take effect only on a later
 * creation or resume. onStop clears isActive once the process is no longer in the foreground. When
 * isActive is false, onResume requests the config with a hashed device id, may open the splash
 * screen, then sets isActive again.
 */
package com.rallalix.storyvideo.main;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telnenor.listener.MMUListener;
import com.telnenor.mobile.sdk.MMUSDK;
import com.telnenor.mobile.sdk.config.BannerController;
import com.telnenor.mobile.sdk.config.BannerProperties;
import com.telnenor.mobile.sdk.config.MMUSDKFactory;
import com.telnenor.mobile.sdk.config.system.MMLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.baidu.mobads.AdView;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.history.HistoryFragment;
import com.rallalix.storyvideo.local.LocalFragment;
import com.rallalix.storyvideo.tools.ApplistDialog;
import com.rallalix.storyvideo.tools.ApplistShareTextMessage;
import com.rallalix.storyvideo.tools.CustomDialog;
import com.rallalix.storyvideo.tools.MyApplication;
import com.rallalix.storyvideo.tools.XMLUtils;
import com.rallalix.storyvideo.tools.XMLUtilsShareText;
import com.rallalix.storyvideo.tools.applistData;
import com.rallalix.storyvideo.tools.splashScreen;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VideoMainActivity extends FragmentActivity {

	private FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;
	private applistData appData;
	private String formatType = "yyyy-MM-dd HH:mm:ss";
	private TextView textTitleView;

	private MMUSDK mmuSDK;
	private BannerProperties properties;
	/**
	 * Stays null until setupMMU runs in onCreate, which is why onBackPressed checks it.
	 */
	public BannerController<?> mController;



	@Override
	public void onBackPressed() {
		// The banner controller sees the back press before the default handling finishes the
		// activity.
		if (mController != null) {
			mController.onBackPressed();
		}
		super.onBackPressed();
	}

	/**
	 * The SDK is initialised with the application and attached to properties bound to the given
	 * container, and only after attach does getController return the controller kept in
	 * mController.
	 */
	private void setupMMU(ViewGroup nat, String slotId) {
		mmuSDK = MMUSDKFactory.getMMUSDK();
		mmuSDK.init(getApplication());
		properties = new BannerProperties(this, slotId, nat);
		properties.setStretch(true);
		properties.setManualRefresh(false);
		properties.setMMUListener(adsMogoListener);
		mmuSDK.attach(properties);
		mController = properties.getController();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// mmuSDK is set in onCreate before any result can arrive; when the SDK reports it handled
		// the result, the superclass never sees it.
		if(!mmuSDK.accountServiceHandleResult(requestCode, resultCode, data,this))
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Every callback only logs, except onCloseAd, which returns false.
	 */
	MMUListener adsMogoListener = new MMUListener() {

		@Override
		public void onRequestAd() {
			MMLog.i("横幅广告开始请求");
		}

		@Override
		public void onReceiveAd(ViewGroup adView) {
			MMLog.i("横幅广告请求成功");
		}

		@Override
		public void onInitFinish() {
			MMLog.i("横幅广告初始化完成");

		}

		@Override
		public void onFailedReceiveAd() {
			MMLog.i("横幅广告请求失败");
		}

		@Override
		public boolean onCloseAd() {
			return false;
		}

		@Override
		public void onClickAd() {
			MMLog.i("横幅广告被点击");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_main);
		// Tabs are built before any ad setup, so the tab content exists even while the banner
		// loads.
		initView();
		// 设置百度联盟的请求id,从本地保存的配置中读取
		SharedPreferences sharedPreferences11 = getSharedPreferences("applistData", Context.MODE_PRIVATE);
		// A default of "0" is used until a config response has stored a publisher id.
		String baiduPublisherId = sharedPreferences11.getString("baiduPublisherId","0");
		AdView.setAppSid(this, baiduPublisherId);
		ViewGroup nat = (ViewGroup) findViewById(R.id.bannerParent);
		String slotId = getResources().getString(R.string.banner_id);
		setupMMU(nat, slotId);

		SharedPreferences sharedPreferences = getSharedPreferences("applistData", Context.MODE_PRIVATE);
		String banner_hide = sharedPreferences.getString("banner_hide","0");
		// The stored value must be an integer string or parseInt throws; a missing key falls back
		// to "0".
		int hide = Integer.parseInt(banner_hide);
		// Only the exact value 1 calls show; any other number leaves the controller as attach left
		// it.
		if (hide==1)
		{
			mController.show();
		}

		SharedPreferences sharedPreferences22 = getSharedPreferences("applistData", Context.MODE_PRIVATE);
		// The counter is kept as a string, so a stored "4" is parsed, incremented and written back
		// as "5".
		String nGreaterThan = sharedPreferences22.getString("n_active_gt","0");
		int nGT = Integer.parseInt(nGreaterThan);
		nGT++;
		SharedPreferences.Editor editor22 = getSharedPreferences("applistData", Context.MODE_PRIVATE).edit();
		editor22.putString("n_active_gt",nGT+"");
		editor22.commit();
	}
	
	/**
	 * 初始化组件
	 */
	private void initView(){
		//实例化布局对象
		layoutInflater = LayoutInflater.from(this);
		
		//实例化TabHost对象，得到TabHost
		mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
		// setup must run before addTab, and it makes R.id.realtabcontent the container the tab
		// fragments are placed in.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);   
		mTabHost.getTabWidget().setDividerDrawable(null);
		//得到fragment的个数
		int count = fragmentArray.length;	
		// fragmentArray, mImageViewArray and mTextviewArray are read at the same index i, so they
		// must all have at least count entries.
		for(int i = 0; i < count; i++){	
			//为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
			//将Tab按钮添加进Tab选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			//设置TabHost的背景
			int color = getResources().getColor(R.color.white);
			mTabHost.setBackgroundColor(color);
		}
	}
	
	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(int index){
		// Inflated with no parent, so the indicator view is sized by the tab widget when added.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);
		
		return view;
	}
	
	//定义数组来存放Fragment界面
	private Class fragmentArray[] = {HomeFragment.class,LocalFragment.class,HistoryFragment.class};
	
	//定义数组来存放按钮图片
	private int mImageViewArray[] = {R.drawable.main_tab_item_home,R.drawable.main_tab_item_category,
			R.drawable.main_tab_item_down};
	
	//Tab选项卡的文字
	private String mTextviewArray[] = {"主页", "本地", "历史"};


	/**
	 * Starts false, so the very first onResume also fetches the config.
	 */
	private boolean isActive;

	/*
判断一个app是否处于前台
*/
	public boolean isAppOnForeground() {
		//Returns a list of application processes that are running on the device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		// A null process list is treated as not foreground.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		// Only the process named after this package, at foreground importance, counts.
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Runs after super.onStop; if another activity of this app is in front, isActive stays
		// true and the next resume skips the fetch.
		if (!isAppOnForeground()) {
			// app 进入后台
			Log.i("TAG", "app 进入后台 --");
			System.out.println("322--houtai");
			isActive = false;

		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		if (!isActive){
			//app 从后台唤醒，进入前台
			System.out.println("322--qiantai");
			String appname = getResources().getString(R.string.appname);
			String version = getResources().getString(R.string.version);

			// The device id appended here is the 32-character hex string from getDeviceID.
			getData("http://startup.example/manager/st/StartupConfig?appname="+appname+"&version="+version+"&os=android&udid="+getDeviceID(VideoMainActivity.this));
			System.out.println("pppp"+"http://startup.example/manager/st/StartupConfig?appname="+appname+"&version="+version+"&os=android&udid="+getDeviceID(VideoMainActivity.this));
			Log.i("TAG", "app 进入前台 ++");

			SharedPreferences sharedPreferences = getSharedPreferences("applistData", Context.MODE_PRIVATE);
			// The request above is queued and answered later, so isXmClose here comes from an
			// earlier response.
			String isXmClose = sharedPreferences.getString("isXmClose","0");
			int isCloseInt = Integer.parseInt(isXmClose);
			// The splash activity is started on top of this one, which stays in the back stack.
			if (isCloseInt==1)
			{
				Intent intent = new Intent();
				intent.setClass(this, splashScreen.class);
				startActivity(intent);
			}
			// Set after the checks, so later resumes skip all of this until onStop sees the app
			// leave the foreground.
			isActive = true;
		}

	}

	/**
	 * The positive button opens jumpUrl with ACTION_VIEW, and the negative button only dismisses
	 * the dialog.
	 */
	private void CustomDialog(String title,String desc,String isyes,String isno,final String jumpUrl) {
		CustomDialog.Builder builder = new CustomDialog.Builder(
				this);
		builder.setMessage(desc);
		builder.setTitle(title);
		builder.setPositiveButton(isyes,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(jumpUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					}
				});
		builder.setNegativeButton(isno,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	/**
	 * The parameter holds the full request address, and the response is handled on the Volley
	 * callback.
	 */
	private void getData(String date) {
		StringRequest stringRequest = new StringRequest(
				date,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("Data", "00000");
						appData = new applistData();
						// The same XML response is parsed twice, once into appData and once into
						// the share-text message.
						XMLUtils<applistData> pullXml = new XMLUtils<applistData>();

						appData = pullXml.readXML(response,appData);
						Log.d("Data", "11111");

						ApplistShareTextMessage applistShareTextMessage = new ApplistShareTextMessage();
						XMLUtilsShareText<ApplistShareTextMessage> applistShareTextMessageXMLUtilsShareText = new XMLUtilsShareText<ApplistShareTextMessage>();
						applistShareTextMessage = applistShareTextMessageXMLUtilsShareText.readXML(response,applistShareTextMessage);
						Log.d("Data", "22222");

						ApplistDialog applistDialog = new ApplistDialog();
						boolean listDialog = false;
						// The dialog check runs only when the enabled field was parsed; otherwise
						// listDialog stays false.
						if (appData.getEnabled()!=null)
						{
							listDialog = applistDialog.listDialog(getApplicationContext(),appData);
						}
						Log.d("Data", "33333");

						if (listDialog)
						{
							CustomDialog(appData.getTitle(), appData.getMessage(), appData.getActionBtnTxt(), appData.getCancelBtnTxt(), appData.getJumpURL());
						}
						// Preferences are written whether or not the dialog was shown, with
						// lastTime formatted by formatType.
						SharedPreferences.Editor editor = getSharedPreferences("applistData", Context.MODE_PRIVATE).edit();
						editor.putString("id",appData.getId());
						editor.putString("interval_sec",appData.getInterval_sec());
						Date currentDate = new Date(System.currentTimeMillis());
						editor.putString("lastTime",dateToString(currentDate, formatType));
						editor.putString("adNumber",applistShareTextMessage.getAdNumber());
						editor.putString("banner_hide",applistShareTextMessage.getBanner_hide());
						editor.putString("splashEnable", applistShareTextMessage.getSplashEnable());
						editor.putString("isAdHide", applistShareTextMessage.getIsAdHide());
						editor.putString("stream_hide", applistShareTextMessage.getStream_hide());
						editor.putString("baiduStreamId", applistShareTextMessage.getBaiduStreamId());
						editor.putString("baiduPublisherId", applistShareTextMessage.getBaiduPublisherId());

						// The splash-close flag is stored under "isXmClose", the key onResume
						// reads.
						editor.putString("isXmClose",applistShareTextMessage.getIsSplashClose());
						editor.commit();
						Log.d("Data", "44444");

						System.out.println("789---"+appData.getMessage());


					}
				}, new Response.ErrorListener() {
			// Errors are ignored, so the previously cached preferences stay in effect.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		MyApplication.getHttpQueue().add(stringRequest);
	}
	/**
	 * A new formatter is built per call, using the default locale.
	 */
	public static String dateToString(Date data, String formatType) {
		return new SimpleDateFormat(formatType).format(data);
	}

	public static Date stringToDate(String strTime, String formatType)
			throws ParseException {
		// parse throws ParseException when strTime does not match formatType.
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		date = formatter.parse(strTime);
		return date;
	}
	public static String getDeviceID(Context ctx){

		// A null ANDROID_ID would be appended as the text "null" and hashed like any other value.
		String imei=Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		StringBuffer finalID=new StringBuffer();
		finalID.append(imei);
		String md5_16devID = "";
		try {
			// If the digest or encoding fails, the exception is swallowed and the empty string is
			// returned.
			MessageDigest md5=MessageDigest.getInstance("MD5");
			md5.update((finalID.toString()).getBytes("ISO-8859-1"));
			byte[] encryption = md5.digest();
			// A 16-byte MD5 digest yields a 32-character uppercase hex string.
			md5_16devID = bytes2hexString(encryption);//32
		}
		catch(Exception e)
		{
			;
		}
		return md5_16devID;
	}
	/**
	 * Each byte becomes two characters, high nibble first; for example, byte -1 gives index 15
	 * twice, so "FF", and byte 10 gives "0A".
	 */
	public static String bytes2hexString(byte[] bytes) {
		String hexStr = "0123456789ABCDEF";
		char[] result = new char[bytes.length * 2];
		int k = 0;
		for (int i = 0; i < bytes.length; i++) {
			byte byte0 = bytes[i];
			result[k++] = hexStr.charAt((byte0 >>> 4) & 0x0f);
			result[k++] = hexStr.charAt(byte0 & 0x0f);
		}
		return new String(result);
	}
}
