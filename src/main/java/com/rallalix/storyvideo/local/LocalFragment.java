/*
 * Lists the locally stored stories read from LitePal's musicModel table through LocalAdapter, and
 * opens PlayerActivity with that list and the tapped position. As the adapter's Callback, it
 * confirms a delete, removes the table rows by story_id, rebuilds the shared models list from the
 * table and reattaches the adapter. When the table is empty, localAndHistoryShow fills the list
 * area. Its play button and the back button both build a list from the SaveModels table and open
 * PlayerActivity at the index stored in the "data" preferences. Lifecycle callbacks pair Umeng
 * page events and Flurry sessions.
 */
package com.rallalix.storyvideo.local;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.main.DetailsModel;
import com.rallalix.storyvideo.main.VideoMainActivity;
import com.rallalix.storyvideo.play.PlayerActivity;
import com.rallalix.storyvideo.play.SaveModels;
import com.rallalix.storyvideo.play.musicModel;
import com.rallalix.storyvideo.tools.localAndHistoryShow;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class LocalFragment extends Fragment implements  LocalAdapter.Callback{
    private TextView tv_title;
    private ListView lvVideo;
    private LocalAdapter adapter;
    /**
     * Shared by reference with the adapter, so row positions from clicks and delete tags index
     * straight into this list and it must stay in the adapter's order.
     */
    private ArrayList<DetailsModel> models = new ArrayList<DetailsModel>();
    private localAndHistoryShow localAndHistoryShow;
    /**
     * Rebuilt from SaveModels on each play or back tap; it is cleared first so repeated taps do
     * not append the same stories again.
     */
    private ArrayList<DetailsModel> model1= new ArrayList<DetailsModel>();
    private void addListener() {
        //listview控件点击事件
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int point, long arg3) {
                Intent intent = new Intent(getActivity(), PlayerActivity.class);
                // The tapped position goes both as the start index and as an index into models,
                // which travels whole under fromDetailsDatas.
                intent.putExtra("detailsPoint", point);
                System.out.println("addListener" +models.get(point).getStory_name());
                intent.setClass(getActivity(), PlayerActivity.class);
                intent.putExtra("fromDetailsDatas", models);

                for(int ii=0;ii<models.size();ii++){
                System.out.println("jd33 --- "+models.get(ii).getStory_name());
                }

                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_local, null);

        tv_title=(TextView) view.findViewById(R.id.tv_title);
        //设置标题
        tv_title.setText("本地");

        //设置Banner广告是否隐藏
        SharedPreferences sp=getActivity().getSharedPreferences("applistData", getActivity().MODE_PRIVATE);
        // The flag is stored as a string and defaults to "0", so a missing key leaves the ad
        // controller alone, while a non-numeric value makes parseInt throw.
        String banner_hide=sp.getString("banner_hide", "0");
        int banner_hide_int=Integer.parseInt(banner_hide);
        if(banner_hide_int==1){
            // Only the value 1 reaches this cast, which requires the host activity to be
            // VideoMainActivity.
            VideoMainActivity mainActivity=(VideoMainActivity)getActivity();
            mainActivity.mController.show();
        }

        //获取数据库数据
        //数据库数据加载到listview
        List<musicModel>  allNews=DataSupport.findAll(musicModel.class);
        // The field outlives the view, so a second onCreateView would list every story twice
        // without this clear.
        models.clear();
        // Copies six fields of each musicModel row into a DetailsModel, in the order findAll
        // returns them.
        for (int i=0;i<allNews.size();i++){
            DetailsModel detailsModel=new DetailsModel();
            detailsModel.setStory_id(allNews.get(i).getStory_id());
            detailsModel.setAlbum_id(allNews.get(i).getAlbum_id());
            detailsModel.setStory_name(allNews.get(i).getStory_name());
            detailsModel.setImg_url(allNews.get(i).getImg_url());
            detailsModel.setSize(allNews.get(i).getSize());
            detailsModel.setMusic_url(allNews.get(i).getMusic_url());
            models.add(detailsModel);
        }

        System.out.println(models);
        lvVideo = (ListView) view.findViewById(R.id.video_local);
        //调用callback接口，adapater回调，然后 onclick 转到fragment。
        adapter =new LocalAdapter(getContext(), models,this);
        lvVideo.setAdapter(adapter);
        addListener();

        // An empty musicModel table swaps in the placeholder shown by showByType(2); the same
        // check is repeated after a delete.
        if (allNews.size() <= 0) {
            //如果数据库没有数据 调用showByType
            localAndHistoryShow = new localAndHistoryShow(getContext(), lvVideo);
            localAndHistoryShow.showByType(2);
            //设置text
            localAndHistoryShow.textView.setText("本地");
             //播放按钮,事件监听
            localAndHistoryShow.playerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //跳转到PlayerActivity 这个页面来自本地的详情页 local
                    Intent intent=new Intent();
                    model1.clear();
                    // A fresh SaveModels query that shadows the outer allNews, so this list can
                    // have stories even when the local table is empty.
                    List<SaveModels> allNews=DataSupport.findAll(SaveModels.class);
                    //数据库取出的存到model1
                    for (int i = 0; i < allNews.size(); i++) {
                        DetailsModel detailsModel = new DetailsModel();
                        detailsModel.setStory_id(allNews.get(i).getStory_id());
                        detailsModel.setAlbum_id(allNews.get(i).getAlbum_id());
                        detailsModel.setStory_name(allNews.get(i).getStory_name());
                        detailsModel.setImg_url(allNews.get(i).getImg_url());
                        detailsModel.setSize(allNews.get(i).getSize());
                        detailsModel.setMusic_url(allNews.get(i).getMusic_url());
                        model1.add(detailsModel);
                    }
                    intent.setClass(getContext(), PlayerActivity.class);
                    // The index defaults to 0 when "index" was never written to the "data"
                    // preferences.
                    int x=   getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE).getInt("index", 0);
                    intent.putExtra("detailsPoint", x);
                    //标志位是从本地过来的
                    intent.putExtra("backIsYes", 428);
                    System.out.println("iii" +x);
                    //数据拿到intent 带进去
                    intent.putExtra("fromDetailsDatas", model1);
                    System.out.println("iii"+String.valueOf(model1));
                    getContext().startActivity(intent);

                }
            });
        }
        // This button launches the same SaveModels-based player list whether or not the local
        // table has rows.
        ImageButton imageButton=(ImageButton) view.findViewById(R.id.backbutton);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //跳转到PlayerActivity 这个页面来自本地的详情页 local
                Intent intent=new Intent();
                model1.clear();
                List<SaveModels> allNews=DataSupport.findAll(SaveModels.class);
                //数据库取出的存到model1
                for (int i = 0; i < allNews.size(); i++) {
                    DetailsModel detailsModel = new DetailsModel();
                    detailsModel.setStory_id(allNews.get(i).getStory_id());
                    detailsModel.setAlbum_id(allNews.get(i).getAlbum_id());
                    detailsModel.setStory_name(allNews.get(i).getStory_name());
                    detailsModel.setImg_url(allNews.get(i).getImg_url());
                    detailsModel.setSize(allNews.get(i).getSize());
                    detailsModel.setMusic_url(allNews.get(i).getMusic_url());
                    model1.add(detailsModel);

                }

                intent.setClass(getContext(), PlayerActivity.class);
                int x=   getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE).getInt("index", 0);
                intent.putExtra("detailsPoint", x);
                intent. putExtra("backIsYes", 428);
                System.out.println("iii" +x);

                intent.putExtra("fromDetailsDatas", model1);
                System.out.println("iii"+String.valueOf(model1));
                getContext().startActivity(intent);

            }
        });
        return view;
    }


    /**
     * v is the tapped delete button. Nothing changes until the positive button is pressed, and the
     * negative button only closes the dialog.
     */
    @Override
  public void click(View v) {


        //弹出是否确认删除 dialog

        AlertDialog.Builder builder  = new AlertDialog.Builder(getContext() ); //先得到构造器
        builder.setTitle("删除"); //设置标题
        builder.setMessage("是否确认删除？"); //设置内容
        //设置确定按钮及事件监听
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                System.out.println("jd++++== "+ (int)v.getTag());
                System.out.println("iiiiiiiiiii "+String.valueOf(DataSupport.findAll(musicModel.class, (int) v.getTag())));

                    System.out.println("ppppppppppp "+String.valueOf(DataSupport.findAll(musicModel.class)));



                // Deletes every musicModel row with the tapped story's id, so saved duplicates go
                // together. For example, tag 2 whose entry has story_id 57 runs "story_id =? "
                // with "57". The position is read before models is cleared below.
                DataSupport.deleteAll(musicModel.class, "story_id =? ", String.valueOf( models.get((int)v.getTag()).getStory_id()));
                System.out.println("hadsfluhdsofya iosydfioasdofuasfuyios   janedoe "+String.valueOf( models.get((int)v.getTag()).getStory_id()) );

                //数据库取出刷新到界面

                models.clear();

                // Rebuilding from the table, not removing one entry, keeps models matching the
                // database even when several rows shared the id.
                List<musicModel> allNews=DataSupport.findAll(musicModel.class);
                for (int i = 0; i < allNews.size(); i++) {
                    DetailsModel detailsModel = new DetailsModel();
                    detailsModel.setStory_id(allNews.get(i).getStory_id());
                    detailsModel.setAlbum_id(allNews.get(i).getAlbum_id());
                    detailsModel.setStory_name(allNews.get(i).getStory_name());
                    detailsModel.setImg_url(allNews.get(i).getImg_url());
                    detailsModel.setSize(allNews.get(i).getSize());
                    detailsModel.setMusic_url(allNews.get(i).getMusic_url());
                    models.add(detailsModel);
                }
                // The adapter gets the same list object back; setAdapter then makes the ListView
                // re-read the count and rebind every row.
                adapter.LocalAdapterData(models);

                lvVideo.setAdapter(adapter);
                // Deleting the last row shows the same placeholder and play-button behaviour as
                // opening the fragment with an empty table.
                if (allNews.size() <= 0) {


                    System.out.println("oioioioi");
                    localAndHistoryShow = new localAndHistoryShow(getContext(), lvVideo);
                    localAndHistoryShow.showByType(2);
                    localAndHistoryShow.textView.setText("本地");
                    localAndHistoryShow.playerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent=new Intent();
                            model1.clear();
                            List<SaveModels> allNews=DataSupport.findAll(SaveModels.class);
                            for (int i = 0; i < allNews.size(); i++) {
                                DetailsModel detailsModel = new DetailsModel();
                                detailsModel.setStory_id(allNews.get(i).getStory_id());
                                detailsModel.setAlbum_id(allNews.get(i).getAlbum_id());
                                detailsModel.setStory_name(allNews.get(i).getStory_name());
                                detailsModel.setImg_url(allNews.get(i).getImg_url());
                                detailsModel.setSize(allNews.get(i).getSize());
                                detailsModel.setMusic_url(allNews.get(i).getMusic_url());
                                model1.add(detailsModel);

                            }
                            intent.setClass(getContext(), PlayerActivity.class);
                            int x=   getActivity().getSharedPreferences("data", getActivity().MODE_PRIVATE).getInt("index", 0);
                            intent.putExtra("detailsPoint", x);
                            intent. putExtra("backIsYes", 428);
                            System.out.println("iii" +x);

                            intent.putExtra("fromDetailsDatas", model1);
                            System.out.println("iii"+String.valueOf(model1));
                            getContext().startActivity(intent);

                        }
                    });

                }


            }
        });
        //设置取消按钮 第一个是内容，第二个是事件监听
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消啥都不做
            }
        });
        //显示提示框 就是一个dialog
        builder.show();

    }


    @Override
    public void onResume() {
        super.onResume();

        // Must pair with onPageEnd in onPause under the same "LocalPage" name.
        MobclickAgent.onPageStart("LocalPage");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LocalPage");
    }

    @Override
    public void onStart() {
        super.onStart();
        //加入flurry统计
        FlurryAgent.onStartSession(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        //加入flurry统计
        FlurryAgent.onEndSession(getActivity());
    }

}
