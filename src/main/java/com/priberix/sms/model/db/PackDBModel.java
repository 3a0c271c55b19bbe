/*
 * Standalone LitePal record that ties a SAP id to a box id and its seal number. It does not extend
 * GoodsDBModel, so it has no upload flag or time.
 */
package com.priberix.sms.model.db;

import org.litepal.crud.DataSupport;

public class PackDBModel extends DataSupport {
    private String sapId;
    private String boxId;
    private String sealNum;

    public String getSapId() {
        return sapId;
    }

    public void setSapId(String sapId) {
        this.sapId = sapId;
    }

    public String getBoxId() {
        return boxId;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public String getSealNum() {
        return sealNum;
    }

    public void setSealNum(String sealNum) {
        this.sealNum = sealNum;
    }
}
