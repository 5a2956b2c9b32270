/*
 * Holds the SDK tag strings passed to PutDataUtils and the app and ad position ids read by the ad
 * wrappers and SdkManager. Every field is public, static and non-final, so values can be assigned
 * before the ad objects are built.
 */
package com.velvolia.adlibrary.sdkinit;

/**
 * 广告SDK的标识和广告位
 */
public class SDKAdBuild {

    // 上报统计用的SDK标识：广点通、穿山甲、百度、快手
    public static String gdt = "gdt";
    public static String csj = "csj";
    public static String baidu = "baidu";
    public static String kuaishou = "kuaishou";

    // 广点通的应用ID和广告位ID（没有广告服务，只是占位）
    public static String gdtAppId = "0";
    public static String gdtSplashPosId = "0";
    public static String gdtBannerPosId = "0";
    public static String gdtRewardPosId = "0";
}
