/*
 * Has the same flat shape as the Bean in mine.deposit, minus subDesc on each row. Both classes are
 * named Bean, so code that uses the two together must refer to at least one by its full name.
 */
package com.renvatra.flybuyer.mine.score;

import java.util.List;

/**
 * One page of the /user_point answer: the balance, the page's rows and the paging cursor.
 */
public class Bean {
    private String balance;
    private String wp;
    private boolean isEnd;
    private List<ListBean> list;

    public String getBalance() {
        return balance;
    }

    public String getWp() {
        return wp;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String date;
        private String desc;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getDesc() {
            return desc;
        }

        public String getLink() {
            return link;
        }
    }
}
