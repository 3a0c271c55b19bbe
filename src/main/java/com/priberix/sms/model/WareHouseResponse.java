/*
 * Wraps the list of warehouse id pairs from one response.
 */
package com.priberix.sms.model;

import java.util.List;

public class WareHouseResponse {
    public List<WareHouseInfo> wareHouses;
}
