/*
 * Holds the item-detail answer as a tree of plain holders, one nested class per part of the
 * answer, reached from ItemBean's getters. ItemBean has no setters or constructor, so its private
 * fields can only be filled by reflection, as Gson does. A few inner types do have setters,
 * letting the client change price, deposit, favourite state, SKU info and activity fields after
 * parsing. SkuFragment turns an ItemInfoBean into JSON and rebuilds it with Gson, so field names
 * are the JSON keys and must stay serializable. SkuInfo.keyHasValue is the only logic; it finds a
 * value key inside a combination key.
 */
package com.renvatra.flybuyer.mall.goods;

import com.renvatra.flybuyer.widget.DialogShareFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The /mall_item answer: the item with its SKU table, the shop card, a few comments, recommended
 * items and what sharing sends; group-buy, limited-sale and reduction info when the item has them.
 */
public class ItemBean {
    /**
     * Getters return these objects themselves, not copies, so a change made through an inner
     * setter is seen by every later reader of this ItemBean.
     */
    private ItemInfoBean itemInfo;
    private ShopInfoBean shopInfo;
    private CommentInfoBean commentInfo;
    private RecommendBean recommend;
    private DialogShareFragment.ShareInfo shareInfo;
    /**
     * Typed as ItemInfoBean, so group data such as tuans, ongoingPersons, illustration and rules
     * is read through the same getters as the item itself.
     */
    private ItemInfoBean pintuanInfo;
    /**
     * Top-level activity fields, kept apart from the activityId, activityGroupId and activityType
     * that ItemInfoBean carries on its own.
     */
    private String activityId;
    private String activityType;
    private LimitdiscountInfoBean limitdiscountInfo;
    private ReductionInfoBean reductionInfo;

    public ItemInfoBean getItemInfo() {
        return itemInfo;
    }

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public CommentInfoBean getCommentInfo() {
        return commentInfo;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public DialogShareFragment.ShareInfo getShareInfo() {
        return shareInfo;
    }

    public ItemInfoBean getPintuanInfo() {
        return pintuanInfo;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public LimitdiscountInfoBean getLimitdiscountInfo() {
        return limitdiscountInfo;
    }

    public ReductionInfoBean getReductionInfo() {
        return reductionInfo;
    }

    /** The item (also the group-buy price info): status 1 on sale, 0 sold out, 2 off the shelf; itemType 1 is a rental. The activity and restriction fields are filled in by the client. */
    public static class ItemInfoBean {
        private String title;
        private String desc;
        /**
         * A string, not a number. The SKU dialog shows it until every property is chosen, then
         * shows that SKU's price, and shows it again once the selection is incomplete.
         */
        private String price;
        private String oPrice;
        private String discountInfo;
        private String discountAmount;
        private String sales;
        private String city;
        private int status;
        private int itemType;
        /**
         * The getter is isIsFav, but Gson maps by field name, so the JSON key is isFav; renaming
         * the field changes the key.
         */
        private boolean isFav;
        /**
         * Shown with " 押金" appended on rental items. It is replaced by the chosen SKU's deposit
         * once the selection is complete.
         */
        private String deposit;
        private CoverImageBean coverImage;
        private List<DetailContentBean> detailContent;
        /**
         * May be null. The SKU dialog then skips building properties, stock and the selection
         * summary altogether.
         */
        private SkuInfo skuInfo;
        /**
         * The SKU dialog reads restPurchaseCount only when this text is non-empty, and the count
         * caps quantity only when positive. For example, 2 with stock 5 stops the count at 2,
         * while 0 leaves only stock as the cap.
         */
        private String restrictDesc;
        private int restPurchaseCount;
        /**
         * Buying sends activityId with the order only when it is non-empty, and activityGroupId is
         * attached only inside that case, so a group id without an activity id is never sent.
         */
        private String activityId;
        private String activityGroupId;
        /**
         * Compared as text. The value "2" keeps the SKU dialog's quantity add button disabled even
         * after a full selection.
         */
        private String activityType;
        private List<TuansBean> tuans;
        private String ongoingPersons;
        private String illustration;
        private String rules;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getoPrice() {
            return oPrice;
        }

        public String getDiscountInfo() {
            return discountInfo;
        }

        public String getDiscountAmount() {
            return discountAmount;
        }

        public String getSales() {
            return sales;
        }

        public String getCity() {
            return city;
        }

        public int getStatus() {
            return status;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public boolean isIsFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public CoverImageBean getCoverImage() {
            return coverImage;
        }

        public List<DetailContentBean> getDetailContent() {
            return detailContent;
        }

        public SkuInfo getSkuInfo() {
            return skuInfo;
        }

        public void setSkuInfo(SkuInfo skuInfo) {
            this.skuInfo = skuInfo;
        }

        public String getRestrictDesc() {
            return restrictDesc;
        }

        public void setRestrictDesc(String restrictDesc) {
            this.restrictDesc = restrictDesc;
        }

        public int getRestPurchaseCount() {
            return restPurchaseCount;
        }

        public void setRestPurchaseCount(int restPurchaseCount) {
            this.restPurchaseCount = restPurchaseCount;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityGroupId() {
            return activityGroupId;
        }

        public void setActivityGroupId(String activityGroupId) {
            this.activityGroupId = activityGroupId;
        }

        public String getActivityType() {
            return activityType;
        }

        public void setActivityType(String activityType) {
            this.activityType = activityType;
        }

        public List<TuansBean> getTuans() {
            return tuans;
        }

        public String getOngoingPersons() {
            return ongoingPersons;
        }

        public String getIllustration() {
            return illustration;
        }

        public String getRules() {
            return rules;
        }
    
            /**
             * src is a list of strings and ar a double. Neither is used in the shown code.
             */
            public static class CoverImageBean {
                private double ar;
                private ArrayList<String> src;

                public double getAr() {
                    return ar;
                }

                public ArrayList<String> getSrc() {
                    return src;
                }
            }

            /** One block of the detail: type "image" (image, ar) or "text". */
            public static class DetailContentBean {
                private String type;
                private String image;
                private double ar;
                private String text;

                public String getType() {
                    return type;
                }

                public String getImage() {
                    return image;
                }

                public double getAr() {
                    return ar;
                }

                public String getText() {
                    return text;
                }
            }

            /** An open group: deadline in epoch seconds. */
            public static class TuansBean {
                private String avatar;
                private String uname;
                /**
                 * A string, unlike deadline, so no arithmetic is done on it here.
                 */
                private String remainingPerson;
                private long deadline;
                private String link;

                public String getAvatar() {
                    return avatar;
                }

                public String getUname() {
                    return uname;
                }

                public String getRemainingPerson() {
                    return remainingPerson;
                }

                public long getDeadline() {
                    return deadline;
                }

                public String getLink() {
                    return link;
                }
            }

            /** stockInfo is keyed by the value keys of the first two properties joined with "-" (one key alone for one property). */
            public static class SkuInfo {
                /**
                 * Property order matters: only indexes 0 and 1 form combination keys, so a third
                 * property's choice never changes which stock entry is looked up.
                 */
                private List<PropertiesBean> properties;
                /**
                 * Not every generated combination needs an entry. A missing key counts as quantity
                 * 0 in the stock sums, and choosing such a combination leaves no SKU to order.
                 */
                private Map<String, StockInfoBean> stockInfo;
                /**
                 * Each entry becomes one page of the image browser. Its title is name and its URL
                 * is cover, and the opening page is the first property's chosen value index plus
                 * one, or 0 with no choice.
                 */
                private List<CoversBean> covers;
                private DefaultInfoBean defaultInfo;

                public List<PropertiesBean> getProperties() {
                    return properties;
                }

                public Map<String, StockInfoBean> getStockInfo() {
                    return stockInfo;
                }

                public List<CoversBean> getCovers() {
                    return covers;
                }

                public DefaultInfoBean getDefaultInfo() {
                    return defaultInfo;
                }

                /** Whether stockKey holds valueKey in the place of the property at propertyIndex (0 or 1). */
                public static boolean keyHasValue(String stockKey, int propertyIndex, String valueKey) {
                    // For index 0, valueKey "a" matches "a" and "a-x" but not "ab-x", because the
                    // prefix test includes the dash. Any other index takes the suffix branch, so
                    // "a-x" matches "x" there, while a single key "x" never matches at index 1.
                    // stockKey must be non-null.
                    return propertyIndex == 0 ? stockKey.equals(valueKey) || stockKey.startsWith(valueKey + "-")
                            : stockKey.endsWith("-" + valueKey);
                }
            
                public static class PropertiesBean {
                    /**
                     * Shown as the property's heading and stored in the selection, where an
                     * unselected slot still keeps this name for the "请选择" tip.
                     */
                    private String propertyName;
                    private List<PropertyValueListBean> propertyValueList;

                    public String getPropertyName() {
                        return propertyName;
                    }

                    public List<PropertyValueListBean> getPropertyValueList() {
                        return propertyValueList;
                    }
                
                    public static class PropertyValueListBean {
                        /**
                         * The SKU dialog joins getK values into combination keys and displays
                         * getV. The two are kept separately in each selection slot.
                         */
                        private String k;
                        private String v;

                        public String getK() {
                            return k;
                        }

                        public String getV() {
                            return v;
                        }
                    }
                }

                public static class StockInfoBean {
                    private String skuId;
                    /**
                     * An int. Summing it per value decides which values are disabled, and it also
                     * caps the quantity count.
                     */
                    private int quantity;
                    private String price;
                    private String image;
                    private String deposit;
                    /**
                     * Parsed with Integer.valueOf, so any non-empty value must be an integer
                     * string. Empty min becomes 0 and empty max becomes 9999.
                     */
                    private String minDuration;
                    private String maxDuration;

                    public String getSkuId() {
                        return skuId;
                    }

                    public int getQuantity() {
                        return quantity;
                    }

                    public String getPrice() {
                        return price;
                    }

                    public String getImage() {
                        return image;
                    }

                    public String getDeposit() {
                        return deposit;
                    }

                    public String getMinDuration() {
                        return minDuration;
                    }

                    public String getMaxDuration() {
                        return maxDuration;
                    }
                }

                public static class CoversBean {
                    private String name;
                    private String cover;

                    public String getName() {
                        return name;
                    }

                    public String getCover() {
                        return cover;
                    }
                }

                public static class DefaultInfoBean {
                    private String deposit;

                    public String getDeposit() {
                        return deposit;
                    }
                }
            }
    }

    /** favCount is an integer string. */
    public static class ShopInfoBean {
        private String shopId;
        private String shopName;
        private String logo;
        private String link;
        private String sales;
        private String phone;
        private String qq;
        /**
         * A string, with a setter so the client can change the count after parsing without a new
         * request.
         */
        private String favCount;
        private boolean isFav;
        private DsrBean dsr;

        public String getShopId() {
            return shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public String getLogo() {
            return logo;
        }

        public String getLink() {
            return link;
        }

        public String getSales() {
            return sales;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getFavCount() {
            return favCount;
        }

        public void setFavCount(String favCount) {
            this.favCount = favCount;
        }

        public boolean isIsFav() {
            return isFav;
        }

        public void setIsFav(boolean isFav) {
            this.isFav = isFav;
        }

        public DsrBean getDsr() {
            return dsr;
        }
    
            public static class DsrBean {
                private ScoreBean qb;
                private ScoreBean ms;
                private ScoreBean jg;
                private ScoreBean zl;

                public ScoreBean getQb() {
                    return qb;
                }

                public ScoreBean getMs() {
                    return ms;
                }

                public ScoreBean getJg() {
                    return jg;
                }

                public ScoreBean getZl() {
                    return zl;
                }
            
                public static class ScoreBean {
                    private String v;
                    private String d;

                    public String getV() {
                        return v;
                    }

                    public String getD() {
                        return d;
                    }
                }
            }
    }

    public static class CommentInfoBean {
        /**
         * A string, like the other counts in this answer, so showing it needs no formatting.
         */
        private String cmtCount;
        private String link;
        private List<CommentBean> comments;

        public String getCmtCount() {
            return cmtCount;
        }

        public String getLink() {
            return link;
        }

        public List<CommentBean> getComments() {
            return comments;
        }
    
            public static class CommentBean {
                private String avatar;
                private String name;
                private String content;
                private String time;
                private String skuDesc;
                private ArrayList<String> images;

                public String getAvatar() {
                    return avatar;
                }

                public String getName() {
                    return name;
                }

                public String getContent() {
                    return content;
                }

                public String getTime() {
                    return time;
                }

                public String getSkuDesc() {
                    return skuDesc;
                }

                public ArrayList<String> getImages() {
                    return images;
                }
            
            /**
             * Unlike the other comment fields it has a setter, so it can be changed after parsing;
             * it starts false.
             */
            private boolean showDivider;

            public boolean isShowDivider() {
                return showDivider;
            }

            public void setShowDivider(boolean showDivider) {
                this.showDivider = showDivider;
            }
            }
    }

    public static class RecommendBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    
            /**
             * Each entry carries its own link string alongside image, ar, title and desc.
             */
            public static class ListBean {
                private String image;
                private double ar;
                private String title;
                private String desc;
                private String link;

                public String getImage() {
                    return image;
                }

                public double getAr() {
                    return ar;
                }

                public String getTitle() {
                    return title;
                }

                public String getDesc() {
                    return desc;
                }

                public String getLink() {
                    return link;
                }
            }
    }

    /** A limited-time sale: deadline in epoch seconds. */
    public static class LimitdiscountInfoBean {
        /**
         * Same names and types as the item's restriction fields. The SKU dialog reads the item's
         * copies, not these.
         */
        private int restPurchaseCount;
        private String restrictDesc;
        private String tag;
        private long deadline;

        public int getRestPurchaseCount() {
            return restPurchaseCount;
        }

        public String getRestrictDesc() {
            return restrictDesc;
        }

        public String getTag() {
            return tag;
        }

        public long getDeadline() {
            return deadline;
        }
    }

    public static class ReductionInfoBean {
        private List<String> tags;
        /**
         * A list of lists: each outer entry holds its own sequence of RuleBean texts. Nothing in
         * this class ties its length to the number of tags.
         */
        private List<List<RuleBean>> rules;

        public List<String> getTags() {
            return tags;
        }

        public List<List<RuleBean>> getRules() {
            return rules;
        }
    
            public static class RuleBean {
                private String text;

                public String getText() {
                    return text;
                }
            }
    }
}
