// Stand-in for the UpdateAppUtils library (not served), written from the app's calls.
package listener;

/** 下载完成后安装包签名校验的结果（UpdateConfig.setNeedCheckMd5(true) 时回调） */
public interface Md5CheckResultListener {

    /** @param result 安装包签名与本机已安装 APP 一致时为 true */
    void onResult(boolean result);
}
