// Stand-in for the UpdateAppUtils library (not served), written from the app's calls.
package listener;

/** 安装包下载进度，均在主线程回调 */
public interface UpdateDownloadListener {

    void onStart();

    /** @param progress 下载百分比 0-100 */
    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
