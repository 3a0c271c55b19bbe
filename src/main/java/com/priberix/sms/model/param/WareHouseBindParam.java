/*
 * Request body that binds a container id to an asset code.
 */
package com.priberix.sms.model.param;

public class WareHouseBindParam {
    public String containerId;
    public String assetsCode;
}
