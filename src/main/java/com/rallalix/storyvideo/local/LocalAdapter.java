/*
 * Binds a list of DetailsModel entries to rows that show a name, a size text, a network-loaded
 * image and a delete button. getView reuses rows through a ViewHolder kept in each row's tag. It
 * also tags each delete button with its row position, so the one onClick can pass the button to
 * the Callback, which reads that position back. LocalAdapterData only swaps the list reference, so
 * the caller must refresh the ListView itself; LocalFragment does this by setting the adapter
 * again.
 */
package com.rallalix.storyvideo.local;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.main.DetailsModel;
import com.rallalix.storyvideo.tools.BitmapCache;
import com.rallalix.storyvideo.tools.MyApplication;

import java.util.ArrayList;

public class LocalAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Held by reference, not copied, so a caller that clears and refills the same list changes
     * what getCount and getView report.
     */
    private ArrayList<DetailsModel> musicModels ;
    private LayoutInflater inflater;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Every delete tap goes to this callback without a null check, so constructors must be given a
     * non-null one.
     */
    private Callback mCallback;

    public LocalAdapter(Context context, ArrayList<DetailsModel> musicModels,Callback callback) {

        if (musicModels != null) {
            this.musicModels = musicModels;
        } else {
            this.musicModels = new ArrayList<>();
        }
        mCallback=callback;

        inflater = LayoutInflater.from(context);
        // Every adapter uses the app's Volley queue, while decoded images go through the shared
        // BitmapCache instance.
        queue = MyApplication.getHttpQueue();
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());

    }



    public void LocalAdapterData(ArrayList<DetailsModel> musicModels){
        if (musicModels != null) {
            this.musicModels = musicModels;
        } else {
            this.musicModels = new ArrayList<>();
        }
    }
    @Override
    public int getCount() {
        return musicModels.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the story id, and position must lie in 0..getCount()-1 or the list lookup
        // throws.
        return musicModels.get(position).getStory_id();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row pays for inflating and the four findViewById calls; the holder stored in
        // the tag lets recycled rows skip both.
        if (null == convertView) {

            convertView = inflater.inflate(R.layout.local_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.iconImage = (NetworkImageView) convertView.findViewById(R.id.image_local);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_local);
            viewHolder.descText = (TextView) convertView.findViewById(R.id.desc_local);
            viewHolder.imageButton=(ImageButton) convertView.findViewById(R.id.deleteBtn);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DetailsModel data = musicModels.get(position);

        viewHolder.titleText.setText(data.getStory_name());

        viewHolder.descText.setText(data.getSize());

        String img_url = data.getImg_url();
        // A null or empty URL skips image loading, and a recycled row drops the image it showed.
        if(img_url != null && !img_url.equals("")){

            viewHolder.iconImage.setDefaultImageResId(R.mipmap.ic_launcher);
            viewHolder.iconImage.setErrorImageResId(R.mipmap.ic_launcher);
            viewHolder.iconImage.setImageUrl(img_url, imageLoader);
        } else {
            viewHolder.iconImage.setImageUrl(null, imageLoader);
        }
        // The tag is reset on every bind because buttons are recycled: a button first bound at
        // position 0 and reused at position 7 must report 7 when tapped.
        viewHolder.imageButton.setOnClickListener(this);
        viewHolder.imageButton.setTag(position);
        return convertView;
    }


    @Override
    public void onClick(View v) {
        // 删除按钮被点击，交给回调处理；按钮的 tag 是列表位置
        mCallback.click(v);

    }

    /**
     * The View passed to click is the delete button, and its tag is the Integer row position set
     * in getView.
     */
    public interface Callback{
        public void click(View v);

    }


    public class ViewHolder {
        private NetworkImageView iconImage;
        private TextView titleText;
        private TextView descText;
        private ImageButton imageButton;
    }


}
