/*
 * Callback the dispatcher calls with a task id once a task completes.
 */
package app.download.control;

public class StateNotifier {
    public void onStateChanged(int taskId){
        throw null;
    }
}
