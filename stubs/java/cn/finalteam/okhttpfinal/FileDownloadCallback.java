/*
 * Replacement for OkHttpFinal's download callback; HttpRequest calls it on the main thread.
 */
package cn.finalteam.okhttpfinal;

public class FileDownloadCallback {
    public void onStart() {
    }

    /**
     * progress is in percent, networkSpeed in bytes per second.
     */
    public void onProgress(int progress, long networkSpeed) {
    }

    public void onFailure() {
    }

    public void onDone() {
    }
}
