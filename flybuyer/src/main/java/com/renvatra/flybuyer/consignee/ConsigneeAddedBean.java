/*
 * Holds the consigneeId returned by the server after an add; the edit screen maps the add response
 * onto it.
 */
package com.renvatra.flybuyer.consignee;

import java.io.Serializable;

public class ConsigneeAddedBean implements Serializable {
    private String consigneeId;

    public String getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }
}
