/*
 * Binds a list that mixes story items and native ad responses to two row layouts. Each position is
 * classified by its runtime class: exactly XAdNativeResponse is an ad row, and anything else is
 * treated as a DetailsModel. Two view types make the ListView recycle rows only within the same
 * kind, which lets getView reuse convertView for either layout without checking it. Story images
 * load through the shared Volley queue with a bitmap cache.
 */
package com.rallalix.storyvideo.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.androidquery.AQuery;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.rallalix.storyvideo.R;
import com.rallalix.storyvideo.tools.BitmapCache;
import com.rallalix.storyvideo.tools.MyApplication;

import java.util.ArrayList;

public class DetailsAdapter extends BaseAdapter {

    /**
     * The raw list of DetailsModel and NativeResponse items, kept by reference. A null list
     * becomes empty, so getCount returns 0.
     */
    private ArrayList detailsModels;
    private LayoutInflater inflater;
    private RequestQueue queue;
    private ImageLoader imageLoader;

    public DetailsAdapter(Context context, ArrayList detailsModels) {
        if (detailsModels != null) {
            this.detailsModels = detailsModels;
        } else {
            this.detailsModels = new ArrayList();
        }
        inflater = LayoutInflater.from(context);
        queue = MyApplication.getHttpQueue();
        // One ImageLoader per adapter, sharing the app-wide queue and the BitmapCache singleton.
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
        // Ads use their position as id and stories use story_id, so an ad and a story can share an
        // id.
        long id = position;
        if (!detailsModels.get(position).getClass().equals(XAdNativeResponse.class)) {
            DetailsModel model = (DetailsModel) detailsModels.get(position);
            id = model.getStory_id();
        }
        return id;
    }


    @Override
    public int getItemViewType(int position) {
        // Returns 0 for ad rows and 1 for stories; both values must stay below getViewTypeCount.
        return detailsModels.get(position).getClass().equals(XAdNativeResponse.class)?0:1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (detailsModels.get(position).getClass().equals(XAdNativeResponse.class)){

            NativeResponse nrAd = (NativeResponse) detailsModels.get(position);

            // Because of getItemViewType, a recycled view here always comes from an earlier ad
            // row.
            if (null == convertView) {
                convertView = this.inflater.inflate(R.layout.native_ad_row, null);
            }
            // image(url, false, true) loads without AQuery's memory cache but with its file cache.
            AQuery aq = new AQuery(convertView);

            aq.id(R.id.native_icon_image).image(nrAd.getIconUrl(), false,
                    true);
            aq.id(R.id.native_title).text(nrAd.getTitle());

            aq.id(R.id.native_brand_name).text(nrAd.getBrandName());
            aq.id(R.id.native_adlogo).image(nrAd.getAdLogoUrl(), false, true);
            aq.id(R.id.native_baidulogo).image(nrAd.getBaiduLogoUrl(), false,
                    true);

            // An impression is recorded each time the row is bound, including each time it scrolls
            // back into view.
            nrAd.recordImpression(convertView);
        }
        else {

            // The ViewHolder avoids findViewById on recycled story rows. The tag is set only on
            // story rows, which works because ad rows never recycle into this branch.
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.main_list_item, null);
                holder = new ViewHolder();
                holder.iconImage = (NetworkImageView) convertView.findViewById(R.id.image_details);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_details);
                holder.descText = (TextView) convertView.findViewById(R.id.desc_details);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DetailsModel model = (DetailsModel) detailsModels.get(position);
            holder.titleText.setText(model.getStory_name());
            holder.descText.setText(model.getSize());
            String imageUrl = model.getImg_url();
            // The image request is made only for a non-empty URL. The launcher icon shows while it
            // loads and when it fails. Without a URL a recycled row drops the image it showed.
            if (imageUrl != null && !imageUrl.equals("")) {
                holder.iconImage.setDefaultImageResId(R.mipmap.ic_launcher);
                holder.iconImage.setErrorImageResId(R.mipmap.ic_launcher);
                holder.iconImage.setImageUrl(imageUrl, imageLoader);
            } else {
                holder.iconImage.setImageUrl(null, imageLoader);
            }
        }
        return convertView;
    }

    /**
     * Per-row view cache, stored as the row's tag.
     */
    public class ViewHolder {
        private NetworkImageView iconImage;
        private TextView titleText;
        private TextView descText;
    }

}
