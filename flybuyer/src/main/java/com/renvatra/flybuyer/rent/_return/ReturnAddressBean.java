/*
 * Carries a list of return addresses, each a flat set of strings. The class has only getters, so
 * its values come from whatever fills the fields.
 */
package com.renvatra.flybuyer.rent._return;

import java.util.List;

/**
 * /mall_rentorder/address: where a rented item may be sent back.
 */
public class ReturnAddressBean {
    private List<AddressesBean> addresses;

    public List<AddressesBean> getAddresses() {
        return addresses;
    }

    /**
     * One address split into province, city, district and street line, plus contact name, phone
     * and zip. A full address has to be assembled from these parts by the reader.
     */
    public static class AddressesBean {
        private String addressId;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String district;
        private String address;
        private String zip;

        public String getAddressId() {
            return addressId;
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

        public String getZip() {
            return zip;
        }
    }
}
