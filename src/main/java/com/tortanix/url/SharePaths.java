/*
 * Holds public static strings naming a share file and the key names used in it, one for the
 * username and one for push_switch.
 */
package com.tortanix.url;

public class SharePaths {

    /********************************************
     * share+文件
     ************************************************/
    public static String SHARE_FILE_NAME = "tortanix";

    /******************************************* share+字段 ********************************************************/
    public static String SHARE_USERNAME = "USERNAME";


    public static String push_switch = "push_switch";
}
