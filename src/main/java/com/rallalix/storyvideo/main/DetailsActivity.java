/*
 * Shows the stories of one album in a list fetched from a web API by album id, and opens the
 * player for a tapped story. onCreate reads the title and album id from the launching intent,
 * builds the request URL, starts the Volley request and attaches a banner ad. dealData then fills
 * the list and, based on a stored flag, either shows the banner or fetches native feed ads, which
 * fetchAd splices into the same list. The mixed list in models and the ad-free copy in model2 are
 * shared with the click listener, which maps a tapped row back to a story index using the same ad
 * interval that insertion used. A second button plays the stories saved in the local database
 * instead.
 */
package com.rallalix.storyvideo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.play.PlayerActivity;
import com.rallalix.storyvideo.play.SaveModels;
import com.rallalix.storyvideo.tools.CommonShowView;
import com.rallalix.storyvideo.tools.MyApplication;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class DetailsActivity extends AppCompatActivity {
    private DetailsAdapter adapter;
    /**
     * Rebuilt from the saved database rows each time the play button is tapped; onCreate only
     * clears it.
     */
    private ArrayList<DetailsModel> model1 = new ArrayList<>();
    /**
     * A second, separate parse of the same story array, so it never holds ads; it is what the
     * player receives and what click positions are mapped onto.
     */
    private ArrayList<DetailsModel> model2;
    private CommonShowView mShowView;
    private TextView tv_title;
    private ListView lvVideo;
    private String url;
    private MMUSDK mmuSDK;
    private BannerController<?> mController;
    private BannerProperties properties;
    /**
     * Raw list the adapter shows: the parsed stories, plus NativeResponse ads once fetchAd inserts
     * them. It is null until the first response is parsed.
     */
    private ArrayList models;
    private String YOUR_AD_PLACE_ID;
    /**
     * Ads from the last non-empty native load; the click listener picks from it by the same
     * cycling rule used for insertion.
     */
    List<NativeResponse> nrAdList = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Lets the banner controller see the back press before the activity handles it, when a
        // controller was obtained.
        if (mController != null)
            mController.onBackPressed();
        super.onBackPressed();
    }

    /**
     * Initializes the banner SDK, binds a stretched, automatically refreshing banner for slotId
     * inside nat, and keeps the controller that onCreate and dealData later show or close. It must
     * run before dealData, which uses mController directly.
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

    /**
     * The banner callbacks only write log lines, and onCloseAd returns false for every close.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets the first chance at each result; only results it does not handle reach the
        // default handling. This depends on mmuSDK, which onCreate sets.
        if (!mmuSDK.accountServiceHandleResult(requestCode, resultCode, data, this)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the uppercase hex MD5 of the device's ANDROID_ID (32 characters), used as the udid
     * query parameter. A null id is hashed as the text "null", since StringBuffer.append writes
     * that for null. Any exception leaves the result empty instead of failing.
     */
    public static String getDeviceID(Context ctx) {
        String id = android.provider.Settings.Secure.getString(
                ctx.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        StringBuffer finalID = new StringBuffer();
        finalID.append(id);
        String ret = "";
        // 将ID处理一下 MD5
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(finalID.toString().getBytes("ISO-8859-1"));
            byte[] bytes = md.digest();
            ret = bytes2hexString(bytes);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Turns each byte into two uppercase hex digits, high nibble first. The & 0xF after the shift
     * drops the sign bits a byte gains when widened to int: 0xAF (-81) widens to 0xFFFFFFAF, >>>4
     * gives 0x0FFFFFFA, & 0xF gives 10, so the pair is "AF".
     */
    public static String bytes2hexString(byte[] bytes) {
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        char[] result = new char[bytes.length * 2];
        int k = 0;
        for (int i = 0; i < bytes.length; i++) {
            byte byte0 = bytes[i];
            result[k++] = hexDigits[byte0 >>> 4 & 0xF];
            result[k++] = hexDigits[byte0 & 0xF];
        }
        return new String(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applistData holds ad settings stored as strings, read here and in dealData, fetchAd and
        // the click listener.
        SharedPreferences pref1 = getSharedPreferences("applistData", MODE_PRIVATE);
        String baiduStreamId = pref1.getString("baiduStreamId", "0");
        YOUR_AD_PLACE_ID = baiduStreamId;
        Intent i = getIntent();
        // The launching intent must carry extras, with the album title under fromMain and the
        // album id under fromMainId.
        Bundle bd = i.getExtras();
        String strContentString = bd.getString("fromMain");
        String strId = bd.getString("fromMainId");
        setContentView(R.layout.activity_details);
        lvVideo = (ListView) findViewById(R.id.video_details);
        String appName = getResources().getString(R.string.appname);
        String version = getResources().getString(R.string.version);
        // The album id, app name, version and hashed device id go into the query string without
        // URL encoding.
        this.url="http://api.example/matrix_common/api/audio/childStoryList?album_id=" + strId + "&appname=" + appName + "&os=android&version=" + version + "&udid=" + getDeviceID(this);
        tv_title = (TextView) findViewById(R.id.tv_title3);
        tv_title.setText(strContentString);
        // Starts the asynchronous request, so the list stays empty until dealData runs. Volley
        // delivers the response on the main thread after onCreate returns, so setupMMU below has
        // already set mController by then.
        getData(this);
        addListener();
        model1.clear();
        ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Plays the saved stories instead of the fetched album. It copies each SaveModels row into
        // a DetailsModel, then starts the player at the index stored under "index" in the data
        // preferences (0 if none), with a fixed backIsYes extra.
        ImageButton backButton = (ImageButton) findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                model1.clear();
                List<SaveModels> allNews = DataSupport.findAll(SaveModels.class);
                for(int i = 0;i<allNews.size();i++){
                    DetailsModel model = new DetailsModel();
                    model.setStory_id(allNews.get(i).getStory_id());
                    model.setAlbum_id(allNews.get(i).getAlbum_id());
                    model.setStory_name(allNews.get(i).getStory_name());
                    model.setImg_url(allNews.get(i).getImg_url());
                    model.setSize(allNews.get(i).getSize());
                    model.setMusic_url(allNews.get(i).getMusic_url());
                    model1.add(model);
                }

                intent.setClass(DetailsActivity.this, PlayerActivity.class);
                SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
                int num = pref.getInt("index",0);
                intent.putExtra("detailsPoint",num);
                intent.putExtra("backIsYes",428);
                System.out.println("iii"+num);
                intent.putExtra("fromDetailsDatas", model1);
                System.out.println("iii"+model1);
                startActivity(intent);
            }
        });

        ViewGroup nat = (ViewGroup) this.findViewById(R.id.bannerParent);
        String slotId = (String) this.getResources().getText(R.string.banner_id);
        setupMMU(nat, slotId);
        String bannerHide = pref1.getString("banner_hide","0");
        // banner_hide must hold an integer string or parseInt throws. Only the value 1 shows the
        // banner here, and dealData may still show or close it after the response.
        int banner = Integer.parseInt(bannerHide);
        if (banner == 1){
            mController.show();
        }
    }
    /**
     * Requests native feed ads for YOUR_AD_PLACE_ID. A non-empty load splices them into models and
     * sets a new adapter so the list shows them; a failed load is only logged and the list keeps
     * its plain stories.
     */
    public void fetchAd(Activity context) {
        BaiduNative baidu = new BaiduNative(context, YOUR_AD_PLACE_ID,
                new BaiduNative.BaiduNativeNetworkListener() {

                    @Override
                    public void onNativeFail(NativeErrorCode arg0) {
                        Log.w("ListViewActivity", "onNativeFail reason:"
                                + arg0.name());
                    }

                    @Override
                    public void onNativeLoad(List<NativeResponse> arg0) {
                        if (arg0 != null && arg0.size() > 0) {
                            nrAdList = arg0;
                            SharedPreferences pref = getSharedPreferences("applistData", MODE_PRIVATE);
                            String adNumber = pref.getString("adNumber","3");
                            int j = Integer.parseInt(adNumber);
                            // l is taken before any insertion, so the number of ad slots is l/j,
                            // counted from stories alone.
                            int l = models.size();
                            // insert an ad after every j stories, cycling through the loaded ads
                            for (int i = 0;i<l/j;i++){
                                // Ad i goes to index (i+1)*j+i, after each j stories plus the i
                                // ads already placed. With j=3 and 7 stories, ads land at 3 and 7:
                                // s0 s1 s2 A s3 s4 s5 A s6. The else branch computes i modulo the
                                // ad count, so with 2 ads the third slot reuses ad 0.
                                if (i<nrAdList.size()){
                                    models.add((i+1)*j+i,
                                            nrAdList.get(i));
                                }else {
                                    models.add((i+1)*j+i,nrAdList.get(
                                            i-i/nrAdList.size()*nrAdList.size()));
                                }
                            }
                            // The new adapter wraps the same models list, now holding the ads.
                            adapter = new DetailsAdapter(context, models);
                            lvVideo.setAdapter(adapter);
                        }
                    }

                });
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baidu.makeRequest(requestParameters);
    }

    /**
     * Rows map back to stories through models and model2, which stay null until the first
     * response; no adapter is set before then, so the list has no rows to tap.
     */
    private void addListener() {
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // models is larger than model2 only after ads were inserted, so this chooses
                // between mapping through the ad interval and using the position as is.
                if (models.size()>model2.size()){
                    SharedPreferences pref = getSharedPreferences("applistData", MODE_PRIVATE);
                    String adNumber = pref.getString("adNumber","3");
                    // This must equal the adNumber value fetchAd used, or the mapping below will
                    // not match the inserted layout.
                    int j = Integer.parseInt(adNumber);
                    if (!models.get(position).getClass().equals(XAdNativeResponse.class)){
                        System.out.println("yyn DetailsActivity item click point is"+position);
                        // Each group of j+1 rows ends with one ad, so subtracting position/(j+1)
                        // removes the ads above. With j=3, row 4 becomes story 3 and row 8 becomes
                        // story 6.
                        intent.putExtra("detailsPoint", position-position/(j+1));
                        System.out.println("yyn DetailsActivity item click point is"+(position-position/(j+1)));
                        intent.setClass(DetailsActivity.this, PlayerActivity.class);
                        intent.putExtra("fromDetailsDatas", model2);
                        startActivity(intent);
                    }else{
                        System.out.println("number --- i---- >" + position);
                        // Reverses fetchAd's placement: for j=3, ad rows sit at 3, 7 and 11, so
                        // position/(j+1) gives slots 0, 1 and 2, and the modulo picks the ad that
                        // filled that slot.
                        int number = (position / (j + 1)) % nrAdList.size();
                        System.out.println("number --- >" + number);
                        NativeResponse nrAd = nrAdList.get(number);
                        // The ad SDK handles the click itself, and no player is started.
                        nrAd.handleClick(view);
                    }
                }else {
                    System.out.println("yyn DetailsActivity item click point is" + position +"models"+models);
                    // Without ads, the row index equals the story index in model2.
                    intent.putExtra("detailsPoint", position);
                    intent.setClass(DetailsActivity.this, PlayerActivity.class);
                    intent.putExtra("fromDetailsDatas", model2);
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * Fetches the album's story JSON from url through the shared Volley queue. On success the body
     * goes to dealData, and a JSONException is only printed. On failure, CommonShowView type 2
     * overlays the list, and its load button restores the list and calls getData again, so the
     * user can retry any number of times.
     */
    private void getData(final Activity activity) {
        StringRequest req = new StringRequest(this.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println("正确" + response);
                            dealData(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mShowView = new CommonShowView(DetailsActivity.this, lvVideo);
                        mShowView.showByType(2);
                        mShowView.load_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mShowView.setContextView(lvVideo);
                                System.out.println("jiazai");
                                getData(activity);
                            }
                        });
                        System.out.println("cuowu");
                    }
                });
        MyApplication.getHttpQueue().add(req);
    }

    /**
     * Expects JSON whose data value is an object, or a string holding one, with a music array of
     * stories. It parses that array twice so models can take ads while model2 stays story-only,
     * and shows the stories at once. If stream_hide is 1 it fetches native ads and closes the
     * banner; any other value shows the banner.
     */
    private void dealData(String json) throws JSONException {
        Gson gson = new Gson();
        /**
         * 转换数据
         */
        Type listType = new TypeToken<ArrayList<DetailsModel>>() {
        }.getType();
        JSONObject topObject = new JSONObject(json);
        String data = topObject.getString("data");
        System.out.println("data" + data);
        JSONObject object1 = new JSONObject(data);
        System.out.println("object1" +  object1.getString("music"));
        models = gson.fromJson(object1.getString("music"), listType);
        model2 = gson.fromJson(object1.getString("music"), listType);
        adapter = new DetailsAdapter(this, models);
        lvVideo.setAdapter(adapter);
        SharedPreferences pref = getSharedPreferences("applistData", MODE_PRIVATE);
        String streamHide = pref.getString("stream_hide","0");
        // stream_hide must be an integer string. Otherwise parseInt throws a
        // NumberFormatException, which the caller's JSONException handler does not catch.
        int stream = Integer.parseInt(streamHide);
        if (stream == 1) {
            fetchAd(DetailsActivity.this);
            mController.close();
        }else {
            mController.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flurry sessions bracket the visible lifetime: started here and ended in onStop.
        FlurryAgent.onStartSession(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }
}
