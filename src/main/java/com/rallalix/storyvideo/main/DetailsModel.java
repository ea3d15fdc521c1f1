/*
 * One story entry as the API returns it: ids, name, size text, image URL and audio URL. Gson fills
 * it by field name from the music array. It implements Serializable so lists of it can go to the
 * player as intent extras.
 */
package com.rallalix.storyvideo.main;

import java.io.Serializable;

public class DetailsModel implements Serializable{
    /**
     * Gson matches these field names to the JSON keys, so renaming one leaves that value at its
     * default without any error.
     */
    private int story_id, album_id;
    private String story_name, size, img_url, music_url;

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

    /**
     * Used for the copies built from saved rows, and Gson can also use it when it creates
     * instances.
     */
    public DetailsModel() {
        super();
    }

    /**
     * Sets all six fields at once, in declaration order.
     */
    public DetailsModel(int story_id, int album_id, String story_name, String size, String img_url, String music_url) {
        this.story_id = story_id;
        this.album_id = album_id;
        this.story_name = story_name;
        this.size = size;
        this.img_url = img_url;
        this.music_url = music_url;
    }
}
