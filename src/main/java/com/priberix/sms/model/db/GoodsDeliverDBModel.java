/*
 * Delivery record that adds a SAP id to the inherited package id, time and upload flag.
 */
package com.priberix.sms.model.db;

/**
 * 发货
 */
public class GoodsDeliverDBModel extends GoodsDBModel {
    private String sapId;

    public String getSapId() {
        return sapId;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }
}
