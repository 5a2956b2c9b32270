// Stand-in for the ByteDance CSJ ad SDK (com.bytedance.sdk.openadsdk.*), which is not served: only the members the app uses.
package com.bytedance.sdk.openadsdk;

/**
 * 广告错误：错误码和错误信息
 */
public class CSJAdError {

    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
