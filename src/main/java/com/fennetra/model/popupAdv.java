/*
 * A plain holder for a popup advertisement's id, target URL and image URL, with getters and
 * setters. getShowTime always returns null, whatever the fields hold.
 */
package com.fennetra.model;

public class popupAdv {

    public String id;
    public  String popUrl;
    public  String imageUrl;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPopUrl() {
        return popUrl;
    }

    public void setPopUrl(String popUrl) {
        this.popUrl = popUrl;
    }

    public String getImageUrl() {

        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getShowTime() {

        return null;
    }
}
