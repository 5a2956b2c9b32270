package com.fendetix.files.view.lockview.listener;

/**
 * 手势绘制的回调。密码是连接点的编号（1-9，按行排列）按连接顺序组成的字符串。
 */
public interface OnGestureLockListener {

    /**
     * 手指按下，开始绘制
     */
    void onStarted();

    /**
     * 每连接上一个新的点时回调，返回目前绘制的密码
     */
    void onProgress(String password);

    /**
     * 手指抬起，绘制完成，返回绘制的密码（可能为空）
     */
    void onComplete(String password);
}
