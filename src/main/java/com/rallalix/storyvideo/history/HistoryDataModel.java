/*
 * Holds one play-history row as a LitePal table through DataSupport. The fragment reads every row
 * with findAll, copies its six fields into a DetailsModel for display and playback, and empties
 * the table with deleteAll.
 */
package com.rallalix.storyvideo.history;

import org.litepal.crud.DataSupport;

public class HistoryDataModel  extends DataSupport {
    /**
     * Names and types match the DetailsModel setters the fragment copies into; size is text and
     * becomes the list row's second line.
     */
    private int album_id;
    private int story_id;
    private String story_name;
    private String size;
    private String img_url;
    private String music_url;

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getStory_id() {
        return story_id;
    }

    public void setStory_id(int story_id) {
        this.story_id = story_id;
    }

    public String getStory_name() {
        return story_name;
    }

    public void setStory_name(String story_name) {
        this.story_name = story_name;
    }


    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMusic_url() {
        return music_url;
    }

    public void setMusic_url(String music_url) {
        this.music_url = music_url;
    }
}
