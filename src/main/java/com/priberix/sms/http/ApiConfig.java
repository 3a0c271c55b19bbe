/*
 * Holds the base URLs that ApiManager uses when it builds its services, together with the success
 * code that response handlers compare against. initENV switches the mutable URL fields by
 * environment name. ApiManager caches each service after its first build, so initENV must run
 * before the first API call to have any effect.
 */
package com.priberix.sms.http;

import android.text.TextUtils;

/**
 * Description : Api 配置
 */

public class ApiConfig {

    // debug模式
    public static final boolean DEBUG = true;

    // code = 0000 成功
    public static final String API_CODE_SUCCESS = "0000";

    /**
     * Test endpoints are the default until initENV switches them.
     */
    public static String API_URL = URLS.TEST_URL;
    public static String API_BRT_URL = BRT_URLS.TEST_URL_DOMAIN;
    public static String API_BRT_URL_SHORT = BRT_URLS.TEST_URL_DOMAIN_SHORT;
    /**
     * 初始化环境信息
     * env 环境信息
     */
    public static void initENV(String env) {
        // A null or empty env keeps the current URLs.
        if(!TextUtils.isEmpty(env)){

            // The match is case-sensitive. PRD and TEST set all three URLs. DEV and PRE set only
            // API_URL, so the BRT URLs keep whatever they held before. Any other name changes
            // nothing.
            if(env.equals("PRD")){
                API_URL = URLS.OFFCIAL_URL;
                API_BRT_URL = BRT_URLS.OFFCIAL_URL;
                API_BRT_URL_SHORT = BRT_URLS.OFFCIAL_URL_SHORT;
            }else if(env.equals("TEST")){
                API_URL = URLS.TEST_URL;
                API_BRT_URL = BRT_URLS.TEST_URL_DOMAIN;
                API_BRT_URL_SHORT = BRT_URLS.TEST_URL_DOMAIN_SHORT;
            }else if(env.equals("DEV")){
                API_URL = URLS.DEV_URL;
            }else if(env.equals("PRE")){
                API_URL = URLS.PRE_URL;
            }

        }
    }


    /**
     * Base URLs for ApiService, one per environment.
     */
    public interface URLS{
        String DEV_URL = "http://testgw.dc.retail.example/sms/";

        /** 测试地址 */
        String TEST_URL = "http://testgw.dc.retail.example/sms/";
        /** 预发布版本 */
        String PRE_URL = "http://203.0.113.10:80/";
        /** 正式版本 */
        String OFFCIAL_URL = "https://gw.dc.retail.example/sms/";

    }

    /**
     * BRT hosts: the long form includes the station path, and the short form is the host root that
     * ApiServiceBRTShort uses.
     */
    public interface BRT_URLS {
        String DEV_URL_DOMAIN = "devgw.picking.wms.retail.example";
        String DEV_URL_IP = "http://192.168.8.232:8612";
        String TEST_URL_IP = "http://203.0.113.20";

        String TEST_URL_DOMAIN = "https://testbrt.retail.example/station/inStation/";
        String OFFCIAL_URL = "https://brt.retail.example/station/inStation/";

        String TEST_URL_DOMAIN_SHORT = "https://testbrt.retail.example/";
        String OFFCIAL_URL_SHORT = "https://brt.retail.example/";

    }

}
