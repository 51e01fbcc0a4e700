package com.renvatra.flybuyer.mall.cart02;

/**
 * One chosen property value (name, value key, value text). The cart also wraps a whole selection,
 * one slot per property, in an instance of its own and passes it around as JSON.
 */
public class SkuPropertySelected {

    private String propertyName;
    private String propertyKey;
    private String propertyValue;
    private SkuPropertySelected[] skuPropertySelecteds;

    public SkuPropertySelected(String propertyName, String propertyKey, String propertyValue) {
        this.propertyName = propertyName;
        this.propertyKey = propertyKey;
        this.propertyValue = propertyValue;
    }

    public SkuPropertySelected(SkuPropertySelected[] skuPropertySelecteds) {
        this.skuPropertySelecteds = skuPropertySelecteds;
    }

    public SkuPropertySelected[] getSkuPropertySelecteds() {
        return skuPropertySelecteds;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyKey() {
        return propertyKey;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }
}
