package com.jalrodex.common.bean;

/**
 * Answer of the service-number request: {"phone": "..."}.
 */
public class PhoneNumberBean {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
