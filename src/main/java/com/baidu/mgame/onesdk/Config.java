/*
 * Holds the channel parameters as mutable static fields that OneSDK reads at call time. appId goes
 * into login verification, order sync and the log switch. payType and gameType decide how a
 * purchase is filled in. productCode is a comma-separated list of id=code pairs, which pay parses
 * into a lookup map when payType is 1.
 */
package com.baidu.mgame.onesdk;

/**
 * 联运配置文件，合作的时候由渠道给出
 */
public class Config {

    /**
     * 正式上线前请填写您申请的游戏参数到下面登录验证和支付相关参数
     * #ONESDK_START
     */
    public static String appId = "YOUR_XIAOMI_APP_ID";

    /**
     * Read by OneSDK only after a successful session verification, where it is passed with the
     * user id to CrashManager.Config.
     */
    public static String appKey = "YOUR_XIAOMI_APP_KEY";

    // 游戏类型
    public static int gameType = 0;

    // 控制是否打印log
    public static boolean debugMode = false;

    public static String hostUrl = "http://sdk.example/";

    /**
     * 支付方式，0表示网游，1表示单机
     */
    public static int payType = 1;

    /**
     * 单机计费代码，只有当payType为1时才生效。正式上线前请填写您申请的游戏计费代码到下面参数
     * 格式示例：3=2060232,4=2060233,5=2060234,6=2060230
     */
    public static String productCode = "1=shangpin1,2=shangpin2,3=shangpin3,4=shangpin4,5=shangpin5,"
            + "6=shangpin6,101=shangpin7,102=shangpin8,103=shangpin9,104=shangpin10,"
            + "105=shangpin11,106=shangpin12,107=shangpin13,108=shangpin14,109=shangpin15,"
            + "110=shangpin16,111=shangpin17,112=shangpin18,113=shangpin19,114=shangpin20,"
            + "115=shangpin21,116=shangpin22,117=shangpin23,118=shangpin24,119=shangpin25,"
            + "120=shangpin26,121=shangpin27,122=shangpin28,123=shangpin29,124=shangpin30,"
            + "125=shangpin31,126=shangpin32,127=shangpin33,128=shangpin34,129=shangpin35";

    /** #ONESDK_END **/

    /** 游戏横竖屏方向 */
    public static int orientation = 0;

    /**
     * OneSDK 数据采集服务
     */
    public static String mtaAppKey = "YOUR_MTA_APP_KEY";

    /**
     * OneSDK渠道标识,普通包在CP提供的游戏名后加渠道名，如"test#DKupc001"，特殊包和CP根据具体情况协商填写
     * #ONESDK_START
     */
    public static String channelName = "xiaomi";

    public static String customVersion = "11426564_11.0";
    /** #ONESDK_END **/

    public static String sdkChannel = "xiaomi";
    /**
     * Returned as-is by getSdkVersion. sdkChannel above is returned by getSdkChannel, while
     * channelName is what getSubSdkChannel reports.
     */
    public static String sdkVersion = "3.0.0";

}
