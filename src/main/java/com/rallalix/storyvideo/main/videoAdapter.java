/*
 * Feeds a list that mixes Baidu native ad responses and VideoModel items. Elements are told apart
 * by an exact XAdNativeResponse class check. Two view types keep recycled rows matched to their
 * layout. Ad rows are filled through AQuery and record an impression on each bind. Video rows use
 * a ViewHolder and a NetworkImageView that loads through the shared request queue and bitmap
 * cache.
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

public class videoAdapter extends BaseAdapter{

	private LayoutInflater inflater;
    private RequestQueue queue;
    private ImageLoader imageLoader;
    /**
     * Holds XAdNativeResponse or VideoModel elements; the caller's list is kept as given.
     */
    private ArrayList video;

	public videoAdapter(Context context, ArrayList video) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		if(video != null){
			this.video = video;
		}else{
			this.video = new java.util.ArrayList();
		}
		inflater = LayoutInflater.from(context);

		queue = MyApplication.getHttpQueue();
        // Images load through the application-wide request queue and the BitmapCache singleton.
        imageLoader = new ImageLoader(queue, BitmapCache.getInstance());
	}

    public class ViewHolder{
		private NetworkImageView imageView;
		private TextView textHome;
	}

	@Override
	public int getCount() {
		return video.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers must read items from their own list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ads use their position as id; any other element is cast to VideoModel and uses its album
		// id.
		if(video.get(position).getClass().equals(XAdNativeResponse.class)){
			return position;
		}
		VideoModel videoModel = (VideoModel) video.get(position);
		return videoModel.getAlbum_id();
	}

	@Override
	public int getItemViewType(int position) {
		// Ads are type 0 and videos type 1, both below the count of 2 from getViewTypeCount.
		if(video.get(position).getClass().equals(XAdNativeResponse.class)){
			return 0;
		}else {
			return 1;
		}
	}

	//需要两种类型的布局
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(video.get(position).getClass().equals(XAdNativeResponse.class)){
			final NativeResponse nrAd = (NativeResponse) video.get(position);
			// Because of the view types, a recycled view here is always an ad row.
			if (convertView == null){
				convertView = inflater.inflate(R.layout.native_ad_row, null);
			}

			//将广告渲染为图标、标题、品牌名称和广告标识
			AQuery aq = new AQuery(convertView);
			aq.id(R.id.native_icon_image).image(nrAd.getIconUrl(),false,true);
			aq.id(R.id.native_title).text(nrAd.getTitle());
			aq.id(R.id.native_brand_name).text(nrAd.getBrandName());
			aq.id(R.id.native_adlogo).image(nrAd.getAdLogoUrl(),false,true);
			aq.id(R.id.native_baidulogo).image(nrAd.getBaiduLogoUrl(),false,true);

			//记录广告展示
			nrAd.recordImpression(convertView);

		}else{
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.video_item,null);
				holder = new ViewHolder();
				holder.imageView = (NetworkImageView) convertView.findViewById(R.id.image_home);
				holder.textHome = (TextView) convertView.findViewById(R.id.text_home);
				// The holder is stored in the tag, so recycled video rows skip the findViewById
				// calls.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			VideoModel videoModel = (VideoModel) video.get(position);
			holder.textHome.setText(videoModel.getTitle());

			String itemUrl = videoModel.getImage_url();
			// A null or empty URL takes the else branch.
			if(itemUrl != null && !itemUrl.equals("")){
				//加载默认图片
				holder.imageView.setDefaultImageResId(R.mipmap.ic_launcher);
				//加在错误显示的图片
				holder.imageView.setErrorImageResId(R.mipmap.ic_launcher);
				holder.imageView.setImageUrl(itemUrl, imageLoader);
			}else{
				//没有图片地址时清掉复用行上的旧图片
				holder.imageView.setImageUrl(null, imageLoader);
			}
		}
		return convertView;
	}



}
