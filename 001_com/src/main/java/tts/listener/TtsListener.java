/*
 * Callback base with empty defaults; subclasses override only the progress, error, finish, data or
 * state events they need.
 */
package tts.listener;

public abstract class TtsListener {
    public void onProgress(int num) {

    }

    public void onError(int code) {

    }

    public void onFinish() {

    }

    public void onDataArrived(int page, int cur, int total) {

    }

    public void onStateChanged(int preState, int curState) {

    }
}
