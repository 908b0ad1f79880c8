/*
 * Builds the plain-text command strings sent to a vehicle device, each of the form "CMDT", a
 * space, the device ID, a space, then a command keyword optionally followed by comma-separated
 * arguments. Every method is a static, stateless concatenation over private keyword constants, so
 * calls may be made in any order; nothing is sent here, and callers pass the returned string on.
 * Arguments are inserted exactly as given, with no checking or escaping, and a null argument
 * becomes the text "null" through Java string concatenation.
 */
package com.tortanix.url;

/**
 * 网络参数
 */
public class SendP {

    //命令类
    private static String CMDT = "CMDT";
    /**
     * RESET and POWEROFF form the whole command body, with nothing after the keyword.
     */
    private static String RESET = "RESET";
    private static String POWEROFF = "POWEROFF";


    /**
     * 开门指令：CMDT DEVID CAN2,2,1
     * DEVID：车机ID
     */
    public static String getDoorOpen(String DEVID) {

        // Example: getDoorOpen("A1") returns "CMDT A1 CAN2,2,1"; getDoorClose differs only in the
        // final digit, 0 instead of 1.
        return CMDT + " " + DEVID + " " + "CAN2,2,1";
    }

    /**
     * 关门指令：CMDT DEVID CAN2,2,0
     * DEVID：车机ID
     */
    public static String getDoorClose(String DEVID) {
        return CMDT + " " + DEVID + " " + "CAN2,2,0";

    }

    /**
     * 重启指令：CMDT DEVID RESET
     * DEVID：车机ID
     */
    public static String getChongQi(String DEVID) {

        return CMDT + " " + DEVID + " " + RESET;
    }

    /**
     * 关机指令：CMDT DEVID POWEROFF
     * DEVID：车机ID
     */
    public static String getGuanJi(String DEVID) {

        return CMDT + " " + DEVID + " " + POWEROFF;
    }

    private static String MONITOR = "MONITOR";

    /**
     * 监听指令：CMDT DEVID MONITOR,NUM
     * DEVID：车机ID
     */
    public static String GetTongHua(String DEVID, String NUM) {

        // NUM follows MONITOR after a comma, unchanged, so ("A1", "5") gives "CMDT A1 MONITOR,5".
        return CMDT + " " + DEVID + " " + MONITOR + "," + NUM;
    }

    private static String PHB = "PHB";

    /**
     * 亲情号码：CMDT DEVID PHB,s,phone,name
     */
    public static String setQinQing(String DEVID, String s, String phone, String name) {

        // Arguments follow PHB in the order s, phone, name, separated only by commas, so a comma
        // inside any value would add extra comma-separated fields to the string.
        return CMDT + " " + DEVID + " " + PHB + "," + s + "," + phone + "," + name;

    }


    //查询状态
    private static String CONFIG = "CONFIG";

    public static String getState(String DEVID) {
        // getState and getLocation take nothing beyond the device ID; the keyword alone is the
        // body, e.g. "CMDT A1 CONFIG".
        return CMDT + " " + DEVID + " " + CONFIG;

    }

    //查询位置信息
    private static String CR = "CR";

    public static String getLocation(String DEVID) {
        return CMDT + " " + DEVID + " " + CR;

    }

    //上传频率设置
    //CMDT DEVID UPLOAD,a,num,num
    private static String UPLOAD = "UPLOAD";

    public static String UPload(String DEVID, String num) {
        // The first field is fixed to 0 here and to 1 in UPloadJuli, and num is written twice, so
        // UPload("A1", "30") yields "CMDT A1 UPLOAD,0,30,30".
        String a = "0";
        return CMDT + " " + DEVID + " " + UPLOAD + "," + a + "," + num + "," + num;

    }

    //距离上传频率设置
    //CMDT DEVID UPLOAD,a,num,num
    public static String UPloadJuli(String DEVID, String num) {
        String a = "1";
        return CMDT + " " + DEVID + " " + UPLOAD + "," + a + "," + num + "," + num;

    }

    //恢复出厂设置
    //CMDT DEVID FACTORY
    private static String FACTORY = "FACTORY";

    public static String Factory(String DEVID) {
        return CMDT + " " + DEVID + " " + FACTORY;
    }


    //查询历史指令
    //CMDT DEVID RECODE,num（查询录音）
    private static String RECODE = "RECODE";

    public static String GetRecode(String DEVID, int num) {
        // num is an int, so it is written in plain decimal: GetRecode("A1", 3) gives "CMDT A1
        // RECODE,3".
        return CMDT + " " + DEVID + " " + RECODE + "," + num;
    }


    //断电断油
    private static String RELAY = "RELAY";

    public static String getRelay(String DEVID, boolean isOpen) {
        // The boolean setters share one pattern: true writes 1 and false writes 0 after the
        // keyword, so getRelay("A1", false) gives "CMDT A1 RELAY,0"; every boolean setter below
        // builds its string the same way.
        return CMDT + " " + DEVID + " " + RELAY + "," + (isOpen ? "1" : "0");
    }

    //设防、撤防设置
    private static String DEFENCE = "DEFENCE";

    public static String getDefence(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + DEFENCE + "," + (isOpen ? "1" : "0");
    }

    //SOS设置
    //CMDT DEVID SOS,OPEN,Phone,Level
    private static String SOS = "SOS";

    public static String setSOS(String DEVID, String OPEN, String Phone, String Level) {
        // OPEN, Phone and Level are strings passed through unchanged, so the caller decides their
        // format.
        return CMDT + " " + DEVID + " " + SOS + "," + OPEN + "," + Phone + "," + Level;
    }

    //振动报警设置
    //CMDT DEVID VIBALM,1
    private static String VIBALM = "VIBALM";

    public static String setVIBALM(String DEVID, String num) {
        // Unlike the boolean alarm setters, this one takes a string, so any value, not only 1 or
        // 0, can follow VIBALM.
        return CMDT + " " + DEVID + " " + VIBALM + "," + num;
    }

    //断电报警设置
    //CMDT DEVID POWERAL,1
    private static String POWERAL = "POWERAL";

    public static String setPOWERAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + POWERAL + "," + (isOpen ? "1" : "0");
    }

    //SOS报警设置
    //CMDT DEVID SOSAL,1
    private static String SOSAL = "SOSAL";

    public static String setSOSAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + SOSAL + "," + (isOpen ? "1" : "0");
    }


    //移动报警设置
    //CMDT DEVID MOVIAL,1
    private static String MOVIAL = "MOVIAL";

    public static String setMOVIAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + MOVIAL + "," + (isOpen ? "1" : "0");
    }

    //超速报警
    //CMDT DEVID SPEEDAL,1
    private static String SPEEDAL = "SPEEDAL";

    public static String setSPEEDAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + SPEEDAL + "," + (isOpen ? "1" : "0");
    }

    //开门检测
    //CMDT DEVID DOORAL,1
    private static String DOORAL = "DOORAL";

    public static String setDOORAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + DOORAL + "," + (isOpen ? "1" : "0");
    }


    //拔打检测
    //CMDT DEVID BLINDAL,1
    private static String BLINDAL = "BLINDAL";

    public static String setBLINDAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + BLINDAL + "," + (isOpen ? "1" : "0");
    }

    //点火报警
    //CMDT DEVID ACCAL,1
    private static String ACCAL = "ACCAL";

    public static String setACCAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + ACCAL + "," + (isOpen ? "1" : "0");
    }


    //低电报警
    //CMDT DEVID LOWBAT,1
    private static String LOWBAT = "LOWBAT";

    public static String setLOWBAT(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + LOWBAT + "," + (isOpen ? "1" : "0");
    }


    //工作模式设置
    //CMDT DEVID MODE,1,10
    private static String MODE = "MODE";

    public static String setMODE(String DEVID, String a, String b) {
        // setMODE and setRMSET write their two values in the order given, a then b.
        return CMDT + " " + DEVID + " " + MODE + "," + a + "," + b;
    }

    //重力检测
    //CMDT DEVID RMAL,1
    private static String RMAL = "RMAL";

    public static String setRMAL(String DEVID, boolean isOpen) {
        return CMDT + " " + DEVID + " " + RMAL + "," + (isOpen ? "1" : "0");
    }

    //无动作时长设置
    //CMDT DEVID RMSET,10,1
    private static String RMSET = "RMSET";

    public static String setRMSET(String DEVID, String a, String b) {
        return CMDT + " " + DEVID + " " + RMSET + "," + a + "," + b;
    }

    //取消报警
    //CMDT DEVID CANCEL
    private static String Cancel = "CANCEL";

    public static String Cancel(String DEVID) {
        // The field and the method share the name Cancel; in this expression the name refers to
        // the field, giving "CMDT A1 CANCEL".
        return CMDT + " " + DEVID + " " + Cancel;
    }

    //超速值设置
    //CMDT DEVID SPEEDAL,a,b
    public static String CHAOSU = "MAXSPEED";

    public static String setCHAOSU(String DEVID, String a, String b) {
        // Uses the same SPEEDAL keyword as setSPEEDAL but with two caller-supplied values, so
        // setCHAOSU("A1", "1", "80") gives "CMDT A1 SPEEDAL,1,80".
        return CMDT + " " + DEVID + " " + SPEEDAL + "," + a + "," + b;
    }

    //运行信息模式设置
    public static String RUNTIME = "RUNTIME";


}
