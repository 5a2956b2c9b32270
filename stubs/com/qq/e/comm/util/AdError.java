// Stand-in for the Tencent GDT ad SDK (com.qq.e.*), which is not served: only the members the app uses.
package com.qq.e.comm.util;

/**
 * 广告错误：错误码和错误信息
 */
public class AdError {

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
