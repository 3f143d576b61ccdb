/*
 * Receives a numeric error code and a message from a ReportDao.
 */
package app.readtime;

public interface ErrorListener {

    void onError(int code, String message);
}
