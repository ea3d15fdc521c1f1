package com.rallalix.storyvideo.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.main.DetailsModel;
import com.rallalix.storyvideo.tools.BitmapCache;
import com.rallalix.storyvideo.tools.MyApplication;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    

    private RequestQueue queue;
    private LayoutInflater inflater;

    private ArrayList<DetailsModel> detailsModels;

    //ImageLoader对象可以实现图片请求的具体功能，参数需要一个RequestQueue和ImageCache
    private ImageLoader imageLoader;

    /**
     * The list is kept by reference, not copied, so the caller's later changes show once the
     * adapter is refreshed. Null becomes an empty list, so getCount never fails. Every adapter
     * uses the app's Volley queue and the shared BitmapCache instance.
     */
    public HistoryAdapter(Context context, ArrayList<DetailsModel> details)
    {
        //集合初始化
        if(details != null)
            this.detailsModels = details;
        else
            this.detailsModels = new ArrayList<>();
        //得到组件
        inflater = LayoutInflater.from(context);
        //使用应用的请求队列
        queue = MyApplication.getHttpQueue();
        //初始化ImageLoader类的时候传入ImageCache对象
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());
    }


    @Override
    public int getCount() {
        return detailsModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are story ids rather than positions, so the id passed to click callbacks is the
        // story_id.
        return detailsModels.get(position).getStory_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. The ViewHolder stored as the tag spares repeated findViewById calls
        // on reused rows.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.main_list_item,null);
            holder = new ViewHolder();
            holder.iconImage = (NetworkImageView) convertView.findViewById(R.id.image_details);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_details);
            holder.descText = (TextView) convertView.findViewById(R.id.desc_details);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        DetailsModel model = detailsModels.get(position);
        holder.titleText.setText(model.getStory_name());
        holder.descText.setText(model.getSize());
        String url = model.getImg_url();
        // Only a non-empty url starts a request. The launcher icon stands in while the image loads
        // and when the request fails. Without a url a recycled row drops the image it showed.
        if(url != null && !url.equals("")){
            holder.iconImage.setDefaultImageResId(R.mipmap.ic_launcher);
            holder.iconImage.setErrorImageResId(R.mipmap.ic_launcher);
            //如果请求返回新数据,那么相应的ImageView会自动更新
            holder.iconImage.setImageUrl(url,imageLoader);
        }else{
            holder.iconImage.setImageUrl(null,imageLoader);
        }
        return convertView;
    }

    public class ViewHolder{
        private NetworkImageView iconImage;
        private TextView titleText;
        private TextView descText;
    }
}
