/*
 * Read-only model of one luck-draw activity page: the top-level type decides which state the
 * screen shows, and the nested parts carry the prize, the activity's counts and winners, the
 * signed-in user's share and a page of participation records. No setters exist, so every field is
 * filled by mapping the answer's keys onto these field names. Most counts and times stay strings,
 * so any arithmetic or date formatting must parse them first.
 */
package com.renvatra.flybuyer.luckdraw.detail;

import com.renvatra.flybuyer.widget.DialogShareFragment;

import java.util.List;

/**
 * One luck-draw activity (/mall_treasure_activity). type: "1"/"2" open, "3" drawn, "4" waiting
 * for the announcement, "5" expired. Times are epoch seconds as strings.
 */
public class LuckDrawDetailBean {
    /**
     * A string code, not an enum, so checks must use string equality; a code outside the listed
     * ones matches none of the states.
     */
    private String type;
    /**
     * A primitive, so an absent key reads as false.
     */
    private boolean showBuy;
    /**
     * An int, so an absent key gives 0 rather than null; a total such as 5 times a singlePrice of
     * 2, which is 10, would then come out as 0.
     */
    private int singlePrice;
    private ButtonBean button;
    /**
     * The share payload reuses DialogShareFragment's ShareInfo type, so this bean depends on that
     * widget class for its shape.
     */
    private DialogShareFragment.ShareInfo share;
    private String prizeDetailLink;
    private ItemBean item;
    private ActivityBean activity;
    private ParticipantBean participant;
    private RecordBean record;

    public String getType() {
        return type;
    }

    public boolean isShowBuy() {
        return showBuy;
    }

    public int getSinglePrice() {
        return singlePrice;
    }

    public ButtonBean getButton() {
        return button;
    }

    public DialogShareFragment.ShareInfo getShare() {
        return share;
    }

    public String getPrizeDetailLink() {
        return prizeDetailLink;
    }

    public ItemBean getItem() {
        return item;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public ParticipantBean getParticipant() {
        return participant;
    }

    public RecordBean getRecord() {
        return record;
    }

    /** The "new activity" bar: its text and the link it opens. */
    public static class ButtonBean {
        private String desc;
        private String link;

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }
    }

    /** The prize: images (with their aspect ratio) and name. */
    public static class ItemBean {
        private List<String> images;
        /**
         * A double that stays 0 when absent, so a layout that derives one side of the image from
         * the other through ar must guard against 0.
         */
        private double ar;
        private String name;

        public List<String> getImages() {
            return images;
        }

        public double getAr() {
            return ar;
        }

        public String getName() {
            return name;
        }
    }

    public static class ActivityBean {
        private String previousWinnersLink;
        private String number;
        /**
         * These three arrive as strings, so a progress bar or a remaining count needs them parsed,
         * and Integer.parseInt throws on an empty or non-numeric value.
         */
        private String allParticipantTimes;
        private String participantTimes;
        private String progress;
        /**
         * Epoch seconds as strings, so they must be multiplied by 1000 before building a java
         * Date; for example "1500000000" becomes 1500000000000 ms.
         */
        private String endTime;
        private String announceTime;
        /**
         * An absent key gives null here, not an empty list.
         */
        private List<WinnersBean> winners;

        public String getPreviousWinnersLink() {
            return previousWinnersLink;
        }

        public String getNumber() {
            return number;
        }

        public String getAllParticipantTimes() {
            return allParticipantTimes;
        }

        public String getParticipantTimes() {
            return participantTimes;
        }

        public String getProgress() {
            return progress;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAnnounceTime() {
            return announceTime;
        }

        public List<WinnersBean> getWinners() {
            return winners;
        }

        /**
         * participantTimes here is this winner's own count, separate from the activity's field and
         * the signed-in user's field of the same name.
         */
        public static class WinnersBean {
            private String avatar;
            private String userName;
            private String city;
            private String userId;
            private String participantTimes;
            private String announceTime;
            private String luckNumber;

            public String getAvatar() {
                return avatar;
            }

            public String getUserName() {
                return userName;
            }

            public String getCity() {
                return city;
            }

            public String getUserId() {
                return userId;
            }

            public String getParticipantTimes() {
                return participantTimes;
            }

            public String getAnnounceTime() {
                return announceTime;
            }

            public String getLuckNumber() {
                return luckNumber;
            }
        }
    }

    /** The signed-in user's part: chances bought and numbers won. */
    public static class ParticipantBean {
        private String participantTimes;
        private String captureNumber;

        public String getParticipantTimes() {
            return participantTimes;
        }

        public String getCaptureNumber() {
            return captureNumber;
        }
    }

    /** A page of the participation records. */
    public static class RecordBean {
        private String wp;
        /**
         * A primitive, so an absent key reads as false and the records look unfinished.
         */
        private boolean isEnd;
        private String beginTime;
        private List<ListBean> list;

        public String getWp() {
            return wp;
        }

        public boolean isIsEnd() {
            return isEnd;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public List<ListBean> getList() {
            return list;
        }

        /** One participation; head (a date) starts a section. */
        public static class ListBean {
            private String head;
            private ContentBean content;

            public String getHead() {
                return head;
            }

            public ContentBean getContent() {
                return content;
            }

            public static class ContentBean {
                private String avatar;
                private String name;
                private String ip;
                private String number;
                private String time;

                public String getAvatar() {
                    return avatar;
                }

                public String getName() {
                    return name;
                }

                public String getIp() {
                    return ip;
                }

                public String getNumber() {
                    return number;
                }

                public String getTime() {
                    return time;
                }
            }
        }
    }
}
