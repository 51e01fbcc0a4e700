package com.renvatra.flybuyer.luckdraw.home;

import java.util.List;

/**
 * A page of the luck-draw home (/index/index, /index/latest, /index/progress): the advert pager
 * (first page only) and the activities.
 */
public class LuckDrawHomeBean {
    private String wp;
    private boolean isEnd;
    private AdvertBean advert;
    private List<ItemsBean> items;

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public AdvertBean getAdvert() {
        return advert;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /** The adverts: aspect ratio and pages {image, link}; handed to LuckDrawHomeAdsAdapter as JSON. */
    public static class AdvertBean {
        private double ar;
        private List<AdBean> list;

        public double getAr() {
            return ar;
        }

        public List<AdBean> getList() {
            return list;
        }
    }

    public static class AdBean {
        private String image;
        private String link;
    }

    /** One activity: cover, title, progress in percent, the detail link; showBuy "0" hides the buy label. */
    public static class ItemsBean {
        private String cover;
        private String title;
        private String progress;
        private String link;
        private String showBuy;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getProgress() {
            return progress;
        }

        public String getLink() {
            return link;
        }

        public String getShowBuy() {
            return showBuy;
        }
    }
}
