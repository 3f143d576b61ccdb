package app.http;

/**
 * Told about a GetTask or PostTask run with a callback: start, cancel, and the record it got.
 */
public interface ResponseCallback {

    void onStart();

    void onCancel();

    void onSuccess(HttpRecord record);

    void onResponse(HttpRecord record);

    void onFailure(HttpRecord record);
}
