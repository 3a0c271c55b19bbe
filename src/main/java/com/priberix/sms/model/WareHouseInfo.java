/*
 * Pairs a warehouse's SAP house id with its ewmId.
 */
package com.priberix.sms.model;

public class WareHouseInfo {
    public String sapHouseId;
    public String ewmId;
}
