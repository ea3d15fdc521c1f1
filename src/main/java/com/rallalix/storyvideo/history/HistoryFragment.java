/*
 * Shows the stored play history as a list and turns taps into PlayerActivity launches.
 * onCreateView reads every HistoryDataModel row, copies each into a DetailsModel kept in models,
 * and hands that same list to a HistoryAdapter, so later clears of models show on the next
 * refresh. Tapping a row sends the whole list with the tapped position. The back button, and the
 * play button of the placeholder shown for an empty history, instead send the SaveModels rows with
 * the position stored under "index". Deleting asks through a dialog, clears table and list, and
 * shows the placeholder, while lifecycle callbacks pair page and session tracking.
 */
package com.rallalix.storyvideo.history;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.rallalix.storyvideo.tools.localAndHistoryShow;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HistoryFragment  extends Fragment {


    private ListView lvVideo;
    private HistoryAdapter adapter;
    private localAndHistoryShow localAndHistoryShow;
    /**
     * Backs both the adapter and the row taps; the adapter keeps this instance, so it is cleared
     * and refilled in place and never reassigned.
     */
    private ArrayList<DetailsModel> models = new ArrayList<>();
    /**
     * Scratch list for the SaveModels launches, shared by all three play buttons; each click
     * clears it first so repeated taps do not pile up entries.
     */
    private ArrayList<DetailsModel> model1 = new ArrayList<>();
    private TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so container is not used here.
        final View view = View.inflate(getActivity(), R.layout.fragment_history, null);

        tv_title = (TextView) view.findViewById(R.id.tv_title4);
        tv_title.setText("历史");

        // banner_hide is stored as text; the default "0" skips the show call when the key was
        // never written.
        String bannerid = getActivity().getSharedPreferences("applistData", Context.MODE_PRIVATE).getString("banner_hide", "0");
        int hide = Integer.parseInt(bannerid);

        if (hide == 1) {
            // The host is cast only when banner_hide is 1, so a VideoMainActivity host is needed
            // in that case alone.
            VideoMainActivity videoMainActivity = (VideoMainActivity) getActivity();
            videoMainActivity.mController.show();
        }


        lvVideo = (ListView) view.findViewById(R.id.video_history);

        // Each row is copied into a new DetailsModel, so the list and adapter never hold the
        // LitePal objects themselves.
        List<HistoryDataModel> deModels = DataSupport.findAll(HistoryDataModel.class);

        // The fragment instance and this field outlive its view, so a rebuilt view would otherwise
        // append a second copy of every row.
        models.clear();
        for (int i = 0; i < deModels.size(); i++) {

            DetailsModel detailsModel = new DetailsModel();


            detailsModel.setStory_id(deModels.get(i).getStory_id());
            detailsModel.setAlbum_id(deModels.get(i).getAlbum_id());
            detailsModel.setStory_name(deModels.get(i).getStory_name());
            detailsModel.setImg_url(deModels.get(i).getImg_url());
            detailsModel.setSize(deModels.get(i).getSize());
            detailsModel.setMusic_url(deModels.get(i).getMusic_url());

            System.out.println("dev +dev + history +test ====== " + detailsModel.getStory_name());
            models.add(detailsModel);
        }

        adapter = new HistoryAdapter(getContext(), models);
        lvVideo.setAdapter(adapter);

        // Tested against the table rows rather than the list; with no rows the helper is created
        // on the list view with type 2, titled like the page, and its play button falls back to
        // the SaveModels rows.
        if (deModels.size() <= 0) {
            localAndHistoryShow = new localAndHistoryShow(getContext(), lvVideo);
            localAndHistoryShow.showByType(2);
            localAndHistoryShow.textView.setText("历史");
            localAndHistoryShow.playerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Built from SaveModels rather than history, so the button can play even when
                    // history is empty; with no SaveModels rows an empty list is sent.
                    List<SaveModels> nvModels = DataSupport.findAll(SaveModels.class);

                    model1.clear();
                    for (int i = 0; i < nvModels.size(); i++) {

                        DetailsModel detailsModel = new DetailsModel();


                        detailsModel.setStory_id(nvModels.get(i).getStory_id());
                        detailsModel.setAlbum_id(nvModels.get(i).getAlbum_id());
                        detailsModel.setStory_name(nvModels.get(i).getStory_name());
                        detailsModel.setImg_url(nvModels.get(i).getImg_url());
                        detailsModel.setSize(nvModels.get(i).getSize());
                        detailsModel.setMusic_url(nvModels.get(i).getMusic_url());

            
                        model1.add(detailsModel);
                    }

                    intent.setClass(getContext(), PlayerActivity.class);

                    // The start position comes from the "index" key of the "data" preferences, 0
                    // when unset.
                    int point = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("index", 0);
                    intent.putExtra("detailsPoint", point);
                    // The player gets the fixed value 428 under backIsYes here, from the back
                    // button and from the placeholder set after deletion; row taps send no such
                    // extra.
                    intent.putExtra("backIsYes", 428);
                    System.out.println("iii" + point);


                    intent.putExtra("fromDetailsDatas", model1);
                    System.out.println("iii" + String.valueOf(model1));
                    getContext().startActivity(intent);
                }
            });

        }

        // Registered after the adapter is set; the listener reads models at click time, so it sees
        // later clears.
        addListener();
        ImageButton backButton = (ImageButton) view.findViewById(R.id.backbutton1);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Same launch as the placeholder's play button: SaveModels rows, the stored index
                // and backIsYes.
                List<SaveModels> deModels = DataSupport.findAll(SaveModels.class);

                model1.clear();
                for (int i = 0; i < deModels.size(); i++) {

                    DetailsModel detailsModel = new DetailsModel();


                    detailsModel.setStory_id(deModels.get(i).getStory_id());
                    detailsModel.setAlbum_id(deModels.get(i).getAlbum_id());
                    detailsModel.setStory_name(deModels.get(i).getStory_name());
                    detailsModel.setImg_url(deModels.get(i).getImg_url());
                    detailsModel.setSize(deModels.get(i).getSize());
                    detailsModel.setMusic_url(deModels.get(i).getMusic_url());

             
                    model1.add(detailsModel);
                }

                intent.setClass(getContext(), PlayerActivity.class);

                int point = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("index", 0);
                intent.putExtra("detailsPoint", point);
                intent.putExtra("backIsYes", 428);
                System.out.println("iii" + point);


                intent.putExtra("fromDetailsDatas", model1);
                System.out.println("iii" + String.valueOf(model1));
                getContext().startActivity(intent);
            }
        });


        //删除历史记录按钮
        ImageButton delButton = (ImageButton) view.findViewById(R.id.deleteBtn1);
        delButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletion runs only from the positive button; the negative button does nothing
                // beyond closing the dialog.
                AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                dialog.setTitle("删除");
                dialog.setMessage("是否确认删除？");
                dialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                // Clears every history row and the listed rows, then sets up the same
                                // placeholder and play button that an empty table gets in onCreateView.
                                DataSupport.deleteAll(HistoryDataModel.class);//清空历史数据表
                                // Clearing the shared list empties the adapter's list too, and
                                // notifyDataSetChanged makes the ListView drop its rows at once.
                                models.clear();
                                adapter.notifyDataSetChanged();

                                localAndHistoryShow = new localAndHistoryShow(getContext(), lvVideo);
                                localAndHistoryShow.showByType(2);
                                localAndHistoryShow.textView.setText("历史");
                                localAndHistoryShow.playerButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        // Read at click time, so SaveModels rows stored after the
                                        // delete are included.
                                        List<SaveModels> nvModels = DataSupport.findAll(SaveModels.class);

                                        model1.clear();
                                        for (int i = 0; i < nvModels.size(); i++) {

                                            DetailsModel detailsModel = new DetailsModel();


                                            detailsModel.setStory_id(nvModels.get(i).getStory_id());
                                            detailsModel.setAlbum_id(nvModels.get(i).getAlbum_id());
                                            detailsModel.setStory_name(nvModels.get(i).getStory_name());
                                            detailsModel.setImg_url(nvModels.get(i).getImg_url());
                                            detailsModel.setSize(nvModels.get(i).getSize());
                                            detailsModel.setMusic_url(nvModels.get(i).getMusic_url());

                
                                            model1.add(detailsModel);

                                        }

                                        intent.setClass(getContext(), PlayerActivity.class);

                                        int point = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE).getInt("index", 0);
                                        intent.putExtra("detailsPoint", point);
                                        intent.putExtra("backIsYes", 428);
                                        System.out.println("iii" + point);


                                        intent.putExtra("fromDetailsDatas", model1);
                                        System.out.println("iii" + String.valueOf(model1));
                                        getContext().startActivity(intent);
                                    }
                                });
                            }
                        });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                    }
                });
                dialog.show();

            }
        });
        return view;
    }

    private void addListener() {
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The ListView index matches the index in models, since the adapter shows models
                // in order and no headers are added.
                intent.putExtra("detailsPoint", position);
                System.out.println("addListener" + models.get(position).getStory_name());

                intent.setClass(getActivity(), PlayerActivity.class);
                // The whole list is sent, not just the tapped item, along with the row index under
                // detailsPoint.
                intent.putExtra("fromDetailsDatas", models);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onPageStart is matched by onPageEnd with the same name in onPause, so page time is
        // counted between resume and pause.
        MobclickAgent.onPageStart("HistoryPage"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryPage");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flurry sessions are bounded by onStart and onStop, both passing the host activity.
        FlurryAgent.onStartSession(this.getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this.getActivity());
    }

}
