package com.rallalix.storyvideo.main;

/**
 * One album of the Home list. Gson fills the fields by matching their names to the album JSON
 * keys.
 */
public class VideoModel {
    private int album_id;
    private String title, image_url;

    public int getAlbum_id() {
        return album_id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }
}
