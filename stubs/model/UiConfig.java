// Stand-in for the UpdateAppUtils library (not served), written from the app's calls.
// The stand-in has one dialog look, so the UI type is only kept.
package model;

/** 更新弹窗的界面配置 */
public class UiConfig {

    private String uiType;

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
