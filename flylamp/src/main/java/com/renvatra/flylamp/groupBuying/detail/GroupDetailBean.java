/*
 * Carries one group buy's state, including status, deadline, progress, creator info and the share
 * payload, plus a page of members with the paging flag and cursor. All fields have getters only.
 * The activity reads status to decide on the invite button and reads the share info for the invite
 * dialog.
 */
package com.renvatra.flylamp.groupBuying.detail;

import com.renvatra.flylamp.widgets.DialogShareFragment;

import java.util.List;

/**
 * Answer of /mall_pintuan/tuandetail: one group buy and a page of its members.
 */
public class GroupDetailBean {

    private boolean isEnd;
    private String wp;
    /** 1 open (2 too), 3 full, 4 closed unfilled. */
    private int status;
    private String statusDesc;
    /** Epoch seconds when the group closes. */
    private long deadline;
    private String progress;
    /**
     * Stays null when the response leaves it out. The activity then opens no share dialog.
     */
    private DialogShareFragment.ShareInfo shareInfo;
    private CreateInfoBean createInfo;
    private List<MembersBean> members;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public long getDeadline() {
        return deadline;
    }

    public String getProgress() {
        return progress;
    }

    public DialogShareFragment.ShareInfo getShareInfo() {
        return shareInfo;
    }

    public CreateInfoBean getCreateInfo() {
        return createInfo;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public static class CreateInfoBean {
        private String avatar;
        private String desc;

        public String getAvatar() {
            return avatar;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * One member row. joinTime and earning are strings and are shown as received.
     */
    public static class MembersBean {
        private String avatar;
        private String uname;
        private String joinTime;
        private String earning;

        public String getAvatar() {
            return avatar;
        }

        public String getUname() {
            return uname;
        }

        public String getJoinTime() {
            return joinTime;
        }

        public String getEarning() {
            return earning;
        }
    }
}
