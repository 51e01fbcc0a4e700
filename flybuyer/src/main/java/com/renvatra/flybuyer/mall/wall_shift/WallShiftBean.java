/*
 * Models one answer of the goods wall as four blocks: a title string, the categories strip, the
 * sifts sort groups and the items page. All classes have getters only, so fields keep whatever the
 * parsed answer gave, and an absent block reads as null. Each goods row is later copied into a
 * WallShiftItemBean, whose own ImageBean is a separate class with the same three fields.
 */
package com.renvatra.flybuyer.mall.wall_shift;

import java.util.List;

/**
 * The /mall_wall_siftwall and /mall_wall_group answer: the page title, the category strip, the
 * sort groups (0 general, 1 sales, 2 price with two options) and a page of goods.
 */
public class WallShiftBean {

    private String title;
    private List<CategoriesBean> categories;
    /**
     * The groups are told apart by their position in this list, in the order the class comment
     * gives; no field in SiftsBean names its group.
     */
    private List<SiftsBean> sifts;
    private ItemsBean items;

    public String getTitle() {
        return title;
    }

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public List<SiftsBean> getSifts() {
        return sifts;
    }

    public ItemsBean getItems() {
        return items;
    }

    public static class CategoriesBean {
        private String imageSrc;
        private String name;
        private String link;

        public String getImageSrc() {
            return imageSrc;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }

    /** A sort group; each option's value is sent back as the group's parameter. */
    public static class SiftsBean {
        private List<OptionsBean> options;

        public List<OptionsBean> getOptions() {
            return options;
        }

        public static class OptionsBean {
            private String value;
            /**
             * The current choice in a group is the option with selected true; nothing here ensures
             * that exactly one option in a group is selected.
             */
            private boolean selected;

            public String getValue() {
                return value;
            }

            public boolean isSelected() {
                return selected;
            }
        }
    }

    public static class ItemsBean {
        private boolean isEnd;
        private String wp;
        private List<ListBean> list;

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getWp() {
            return wp;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String id;
            private String title;
            private String price;
            private String link;
            private ImageBean image;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getLink() {
                return link;
            }

            public ImageBean getImage() {
                return image;
            }
        }

        /** The picture's size (numeric strings) and URL. */
        public static class ImageBean {
            /**
             * These are strings, not numbers, so any size calculation must parse them first and
             * can fail on an empty or non-numeric value.
             */
            private String w;
            private String h;
            private String src;

            public String getW() {
                return w;
            }

            public String getH() {
                return h;
            }

            public String getSrc() {
                return src;
            }
        }
    }
}
