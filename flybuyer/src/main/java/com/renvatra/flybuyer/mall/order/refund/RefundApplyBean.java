package com.renvatra.flybuyer.mall.order.refund;

import java.util.List;

/**
 * The /mall_refund/apply answer: the refund types, causes and ways to choose from, and the most
 * that may be refunded.
 */
public class RefundApplyBean {

    private List<TypesBean> types;
    private List<TypesBean> causes;
    private List<TypesBean> ways;
    private String maxRefundAmount;

    public List<TypesBean> getTypes() {
        return types;
    }

    public List<TypesBean> getCauses() {
        return causes;
    }

    public List<TypesBean> getWays() {
        return ways;
    }

    public String getMaxRefundAmount() {
        return maxRefundAmount;
    }

    /**
     * One choice; the spinners show toString(), its name.
     */
    public static class TypesBean {
        private int typeId;
        private String name;

        public int getTypeId() {
            return typeId;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
