/*
 * Packing record that adds a box id, an asset code and a SAP id to the inherited package id, time
 * and upload flag.
 */
package com.priberix.sms.model.db;

/**
 * 装箱独有的的model
 */
public class GoodsPackingDBModel extends GoodsDBModel {
    private String boxId;//仓位系统箱号（eg:M1809120003）
    private String assetsCode;
    private String sapId;

    public String getAssetsCode() {
        return assetsCode;
    }

    public void setAssetsCode(String assetsCode) {
        this.assetsCode = assetsCode;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getSapId() {
        return sapId;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }
}
