/*
 * Holds the consignee list answer as nested data: the outer object wraps one holder that carries
 * the wp string, an end flag and the list of addresses. All values are read through getters, and
 * only an address's default flag can be changed afterwards.
 */
package com.renvatra.flybuyer.consignee;

import java.util.List;

/**
 * The /mall_consignee/list answer: {consignees: {wp, isEnd, list: [Consignee]}}. /mall_consignee
 * answers one Consignee.
 */
public class ConsigneeListBean {
    private ConsigneesBean consignees;

    public ConsigneesBean getConsignees() {
        return consignees;
    }

    public static class ConsigneesBean {
        private String wp;
        private boolean isEnd;
        private List<Consignee> list;

        public String getWp() {
            return wp;
        }

        public boolean isEnd() {
            return isEnd;
        }

        /**
         * Stays null when nothing has assigned it, so callers check before looping.
         */
        public List<Consignee> getList() {
            return list;
        }

        public static class Consignee {
            private String consigneeId;
            private String name;
            private String phone;
            private String province;
            private String city;
            private String district;
            private String address;
            /**
             * Each region is kept both as a name and as a code, and nothing here keeps the two in
             * step.
             */
            private String provinceCode;
            private String cityCode;
            private String districtCode;
            private boolean isDefault;

            public String getConsigneeId() {
                return consigneeId;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }

            public String getAddress() {
                return address;
            }

            public String getProvinceCode() {
                return provinceCode;
            }

            public String getCityCode() {
                return cityCode;
            }

            public String getDistrictCode() {
                return districtCode;
            }

            public boolean isDefault() {
                return isDefault;
            }

            /**
             * The only setter in these holders. It changes this object alone and does not touch
             * any other address in the list, so clearing an old default is left to the caller.
             */
            public void setDefault(boolean isDefault) {
                this.isDefault = isDefault;
            }
        }
    }
}
