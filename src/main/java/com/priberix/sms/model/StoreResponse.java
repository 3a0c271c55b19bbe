/*
 * Describes one store with its ERP and SAP ids, its name and its vendor.
 */
package com.priberix.sms.model;

public class StoreResponse {
    public long erpStoreId;
    public String sapId;
    public String storeName;
    public long venderId;
    /**
     * venderName is private and has no accessor, so outside code only sees it through toString.
     */
    private String venderName;

    @Override
    public String toString() {
        return "StoreResponse{" +
                "erpStoreId=" + erpStoreId +
                ", sapId='" + sapId + '\'' +
                ", storeName='" + storeName + '\'' +
                ", venderId=" + venderId +
                ", venderName='" + venderName + '\'' +
                '}';
    }
}
