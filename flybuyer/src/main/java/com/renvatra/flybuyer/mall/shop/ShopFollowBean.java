/*
 * Server response for a shop follow request, holding the favourite count as text.
 */
package com.renvatra.flybuyer.mall.shop;

public class ShopFollowBean {
    private String favCount;

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }
}
