package com.renvatra.flylamp.shopManage.home;

/**
 * Posted when a template cover was picked or uploaded: imgUrl is its URL.
 */
public class SelectdCoverSucEvent {
    public String imgUrl;

    public SelectdCoverSucEvent(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
