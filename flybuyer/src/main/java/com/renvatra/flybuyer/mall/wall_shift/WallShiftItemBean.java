package com.renvatra.flybuyer.mall.wall_shift;

/**
 * One goods card of the wall as the adapter shows it, copied from a WallShiftBean item.
 */
public class WallShiftItemBean {

    private String id;
    private String title;
    private String price;
    private String link;
    private ImageBean image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public ImageBean getImage() {
        return image;
    }

    public void setImage(ImageBean image) {
        this.image = image;
    }

    /** w and h are numeric strings, parsed as double for the card's height. */
    public static class ImageBean {
        private String w;
        private String h;
        private String src;

        public String getW() {
            return w;
        }

        public void setW(String w) {
            this.w = w;
        }

        public String getH() {
            return h;
        }

        public void setH(String h) {
            this.h = h;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }
    }
}
