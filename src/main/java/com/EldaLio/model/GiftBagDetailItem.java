/*
 * Both strings are set only by the constructor and read through getters, so a row never changes
 * after it is built; nulls pass through unchecked.
 */
package com.EldaLio.model;

/**
 * One row of a gift bag's contents: what (key) and how much (value). Built from the entries of
 * GiftBagDetail's summary, not read from JSON itself.
 */
public class GiftBagDetailItem {
    private String key;
    private String value;

    public GiftBagDetailItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
