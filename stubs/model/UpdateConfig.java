// Stand-in for the UpdateAppUtils library (not served), written from the app's calls.
// The stand-in acts on needCheckMd5; the other settings are only kept.
package model;

/** 更新配置 */
public class UpdateConfig {

    private boolean checkWifi;
    private boolean needCheckMd5;
    private int notifyImgRes;
    private int serverVersionCode;
    private int appVersionCode;
    private boolean alwaysShowDownLoadDialog;

    public void setCheckWifi(boolean checkWifi) {
        this.checkWifi = checkWifi;
    }

    /** 下载完成后校验安装包签名与本地 APP 是否一致 */
    public void setNeedCheckMd5(boolean needCheckMd5) {
        this.needCheckMd5 = needCheckMd5;
    }

    public boolean isNeedCheckMd5() {
        return needCheckMd5;
    }

    public void setNotifyImgRes(int notifyImgRes) {
        this.notifyImgRes = notifyImgRes;
    }

    public void setServerVersionCode(int serverVersionCode) {
        this.serverVersionCode = serverVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAlwaysShowDownLoadDialog(boolean alwaysShowDownLoadDialog) {
        this.alwaysShowDownLoadDialog = alwaysShowDownLoadDialog;
    }
}
