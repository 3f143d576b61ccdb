package cn.com.chinatelecom.account.api.thread;

/**
 * A callback that CallbackRunnable runs on the thread it is posted to.
 */
interface CallbackTask {
    void runCallback();
}
