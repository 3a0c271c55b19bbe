/*
 * Holds the list of asset code strings carried in one response payload.
 */
package com.priberix.sms.model;

import java.util.List;

public class AssetsResponse {
    public List<String> assetsList;
}
