/*
 * Shows the home list of story albums, fetched from a JSON endpoint with Volley and optionally
 * mixed with Baidu native feed ads, and opens a details screen or the player from it. onCreateView
 * builds the request URL and reads the ad place ID, then getData starts the request and
 * addListener wires item clicks. dealData parses the same "music" array into two lists: models
 * feeds the adapter and may get ads inserted by fetchAd's callback, while model2 stays ad-free so
 * that clicks can map list positions back to videos. SharedPreferences "applistData" supplies the
 * ad interval, the ad place ID and the flag that turns ads on.
 */
package com.rallalix.storyvideo.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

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
import com.umeng.analytics.MobclickAgent;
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

public class HomeFragment extends Fragment {
    private TextView tv_title;
    private String url;
    /**
     * Raw list that starts with VideoModel items only and, after ads load, also holds
     * NativeResponse objects at every (adCount + 1)th position.
     */
    private ArrayList models;
    private CommonShowView mShowView;
    private videoAdapter adapter;
    private ListView lvVideo;
    private ArrayList<VideoModel> model2;
    private ArrayList<DetailsModel> model1 = new ArrayList<>();
    /**
     * Static, so the value read in onCreateView is shared by every instance of this fragment.
     */
    private static String YOUR_AD_PLACE_ID;
    private BaiduNative baidu;
    /**
     * Replaced by the ad callback's list; an ad click reads from it by the same cycling index the
     * insertion used.
     */
    List<NativeResponse> nrAdList = new ArrayList<>();
    private int fetchAdCount = 0;

    private void addListener() {
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                 // The lists differ in size only after onNativeLoad inserted ads, so this test
                 // picks the mixed layout. If fewer than adCount videos exist, nothing is inserted
                 // and the plain branch runs.
                 if (models.size() > model2.size()) {
                     //listview显示混入广告数据
                     String adNumber = getActivity().getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("adNumber","3");
                     int adCount = Integer.parseInt(adNumber);
                    if (!models.get(i).getClass().equals(XAdNativeResponse.class)) {

                        // Removes the ads placed before position i. With adCount 3, position 5
                        // gives 5 - 5/4 = 4, the fifth video, since position 3 holds an ad.
                        VideoModel data = model2.get(i - (i / (adCount + 1)));
                        String title = data.getTitle();
                        String adId = l + "";
                        intent.putExtra("fromMain", title);
                        intent.putExtra("fromMainId", adId);
                        intent.setClass(getContext(), DetailsActivity.class);
                        getContext().startActivity(intent);
                    }else{
                        System.out.println("number --- i---- >" + i);
                        // Matches the insertion order in onNativeLoad. With adCount 3 and two ads,
                        // position 7 gives (7/4) % 2 = 1, the ad inserted there.
                        int number= (i/(adCount + 1))%nrAdList.size();
                        System.out.println("number --- >" + number);
                        NativeResponse nrAd = nrAdList.get(number);
                        nrAd.handleClick(view);
                    }
                } else {
                     //listview显示正常数据
                     VideoModel data = (VideoModel) models.get(i);
                     String title = data.getTitle();
                     String adId = l + "";
                     intent.putExtra("fromMain", title);
                     intent.putExtra("fromMainId", adId);
                     intent.setClass(getContext(), DetailsActivity.class);
                     getContext().startActivity(intent);
                 }
            }
        });
    }
    /**
     * Returns the MD5 of the ANDROID_ID as 32 uppercase hex characters, or an empty string if
     * hashing throws. A null ID is appended as the text "null" and hashed like any other value.
     */
    public static String getDeviceID(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        StringBuffer deviceId = new StringBuffer();
        deviceId.append(id);
        String imei = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(deviceId.toString().getBytes("ISO-8859-1"));
            byte[] rs = digest.digest();
            imei = bytes2hexString(rs);
        } catch (Exception ex) {
        }
        return imei;
    }
    /**
     * Writes two characters per byte, high nibble first. For byte 0xAB, tmp is the sign-extended
     * -85; tmp >>> 4 & 0xF is 0xA and tmp & 0xF is 0xB, giving "AB", so the masks keep the sign
     * bits out.
     */
    public static String bytes2hexString(byte[] b) {
        char[] hexDigest = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'};
        char[] buf = new char[b.length * 2];
        int index = 0;
        for (int i = 0; i < b.length; i++) {
            int tmp = b[i];
            buf[index++] = hexDigest[tmp >>> 4 & 0xF];
            buf[index++] = hexDigest[tmp & 0xF];
        }
        return new String(buf);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String appName = getResources().getString(R.string.appname);
        String version = getResources().getString(R.string.version);
        // The URL and YOUR_AD_PLACE_ID must be set before getData runs, since the request and
        // fetchAd read them later.
        url = "http://story-api.example/matrix_common/api/audio/childStoryAlbum?appname=" + appName + "&os=android&version=" + version + "&udid=" + getDeviceID(getActivity());
        YOUR_AD_PLACE_ID = getActivity().getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("baiduStreamId","0");
        View view = View.inflate(getActivity(), R.layout.fragment_home, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText("首页");
        lvVideo = (ListView) view.findViewById(R.id.video_home);
        getData();
        addListener();
        ImageButton backButton = (ImageButton) view.findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Cleared first so repeated clicks do not stack copies of the saved rows.
                model1.clear();
                // Copies every stored SaveModels row into DetailsModel objects, which are handed
                // to the player as the playlist.
                List<SaveModels> allNews = DataSupport.findAll(SaveModels.class);
                for (int k = 0; k < allNews.size(); k++) {
                    DetailsModel detailsModel = new DetailsModel();
                    detailsModel.setStory_id(allNews.get(k).getStory_id());
                    detailsModel.setAlbum_id(allNews.get(k).getAlbum_id());
                    detailsModel.setStory_name(allNews.get(k).getStory_name());
                    detailsModel.setImg_url(allNews.get(k).getImg_url());
                    detailsModel.setSize(allNews.get(k).getSize());
                    detailsModel.setMusic_url(allNews.get(k).getMusic_url());
                    model1.add(detailsModel);
                }
                intent.setClass(getContext(), PlayerActivity.class);
                // Index into the playlist, defaulting to 0 when none is stored under "index".
                int num = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("index",0);
                intent.putExtra("detailsPoint", num);
                intent.putExtra("backIsYes", 428);
                System.out.println("iii"+num);
                intent.putExtra("fromDetailsDatas", model1);
                for (int i=0;i<model1.size();i++){
                    System.out.println("yny --- "+model1.get(i).getStory_name() );
                }
                getContext().startActivity(intent);
            }
        });
        return view;
    }
    /**
     * Only creates the BaiduNative object and its listener; callers must then call
     * baidu.makeRequest to fetch anything.
     */
    public void fetchAd(final Activity activity) {
        baidu = new BaiduNative(activity, YOUR_AD_PLACE_ID,
                new BaiduNative.BaiduNativeNetworkListener() {
                    @Override
                    public void onNativeFail(NativeErrorCode reason) {

                        Log.w("ListViewActivity", "onNativeFail reason:" + reason.name());
                        fetchAdCount++;
                        // fetchAdCount is never reset, so failures across this fragment's lifetime
                        // share one limit of three retries. Each retry sends a new request.
                        if (fetchAdCount <= 3) {
                            // Rebuilds baidu, so the makeRequest on the next line goes to the new
                            // instance.
                            fetchAd(getActivity());
                            baidu.makeRequest(new RequestParameters.Builder().downloadAppConfirmPolicy(1).build());
                        }
                    }

                    @Override
                    public void onNativeLoad(List<NativeResponse> arg0) {

                        // An empty or null ad list leaves models and the adapter unchanged.
                        if (arg0 == null || arg0.size() <= 0) {
                            return;
                        }
                        nrAdList = arg0;
                        String adNumber = getActivity().getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("adNumber","3");
                        int adCount = Integer.parseInt(adNumber);
                        int listDataSize = models.size();
                        // 每隔 adCount 条数据插入一条广告，广告不足时循环使用
                        for (int i = 0; i < listDataSize/adCount; i++) {
                            if(i>=nrAdList.size()){
                                // i - (i / n) * n equals i % n, so with two ads, slot 3 reuses ad
                                // 1.
                                models.add((i+1)*adCount+i, nrAdList.get(i- (i/nrAdList.size() )*nrAdList.size()));
                            }else{
                                models.add((i+1)*adCount+i, nrAdList.get(i));
                            }
                        }
                        // A new adapter is set because ads were inserted after dealData had
                        // already bound models.
                        adapter = new videoAdapter(activity, models);
                        lvVideo.setAdapter(adapter);
                    }
                });

    }

    /**
     * On success the body goes to dealData; on failure the list is covered by a reload view whose
     * button restores the list and calls getData again.
     */
    private void getData() {
        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("正确" + response);
                    dealData(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mShowView = new CommonShowView(getContext(), lvVideo);
                mShowView.showByType(2);
                mShowView.load_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mShowView.setContextView(lvVideo);
                        System.out.println("jiazai");
                        getData();
                    }
                });
            }
        });
        // Sent through the application-wide Volley queue rather than a queue owned by this
        // fragment.
        MyApplication.getHttpQueue().add(stringRequest);
    }

    private void dealData(String response) throws JSONException {

        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<ArrayList<VideoModel>>() {
        }.getType();
        JSONObject object = new JSONObject(response);
        String data = object.getString("data");
        System.out.println("data"+data);
        JSONObject object1 = new JSONObject(data);
        System.out.println("object1"+object1.getString("music"));
        // Parsed twice to get two separate lists: ads are later inserted into models only, and
        // model2 keeps video positions for click mapping.
        models = gson.fromJson(object1.getString("music"), type);
        model2 = gson.fromJson(object1.getString("music"), type);
        adapter = new videoAdapter(getContext(), models);
        lvVideo.setAdapter(adapter);
        VideoMainActivity videoMainActivity = null;
        String streamHide = getActivity().getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("stream_hide","0");
        // Only the value 1 turns on feed ads and closes mController; any other number shows
        // mController instead.
        if(Integer.parseInt(streamHide) == 1){
            // fetchAd must run first because it assigns baidu, which makeRequest uses.
            fetchAd(getActivity());
            RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(
                    1).build();
            baidu.makeRequest(requestParameters);

            videoMainActivity = (VideoMainActivity) getActivity();
            videoMainActivity.mController.close();

        }else {
            videoMainActivity = (VideoMainActivity) getActivity();
            videoMainActivity.mController.show();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so each visible period is counted as one page view.
        MobclickAgent.onPageStart("HomePage"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomePage");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onEndSession in onStop, tying the Flurry session to the fragment's started
        // state.
        FlurryAgent.onStartSession(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(getActivity());
    }
}
