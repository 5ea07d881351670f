/*
 * Constants for web calls: the token header name, base URL, timeouts and integer codes that
 * identify each API request.
 */
package com.example.zestbrains.m1.restapi;

public class WebConstant {

    public static final String TOKEN = "Vauthtoken";
    public static boolean MainActicvity = false;

    /**
     * The onem.baseurl system property overrides this URL. The value is read once, when the class
     * loads.
     */
    public static final String BASEURL = System.getProperty("onem.baseurl", "http://203.0.113.10/onem/ws/v1/");

    public static final int WS_READ_TIMEOUT = 60;
    public static final int WS_CONNECTION_TIMEOUT = 60;

    public static final int LOGIN_API = 100;
    public static final int REGISTER_API = 101;
    public static final int SEND = 102;
    public static final int NOTIFICATION = 103;
    public static final int GETODERLIST = 104;
    public static final int USERSTATUS = 105;
    public static final int COMPETED = 108;
    public static final int SENDMESSAGE = 108;

}
