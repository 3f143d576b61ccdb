/*
 * Turns the JSON response of a request into a flag in SettingsStore: after the base class handles
 * the response, the "code" field is read and SETTING_KEY is set to "1" when it equals 1, otherwise
 * "0".
 */
package com.jaltelio.QDReader.ui;

final class HomeBookSyncCallback extends com.jaltelio.QDReader.database
        .HttpCallback {

    final HomeActivity activity;

    HomeBookSyncCallback(final HomeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Errors only go to the base class, so SETTING_KEY is not changed.
     */
    @Override
    public final void onError(final com.jaltelio.QDReader.database
                                      .HttpHelper.HttpResponse2
                                      httpResponse) {
        super.onError(httpResponse);
    }

    @Override
    public final void onSuccess(final com.jaltelio.QDReader.database
                                        .HttpHelper.HttpResponse2
                                        httpResponse) {
        // The base class handles the response before the setting is written.
        super.onSuccess(httpResponse);
        try {
            // optInt gives 0 when "code" is absent, so a missing code stores "0" like any other
            // value but 1.
            int code = httpResponse.getJson().optInt("code");
            com.jaltelio.QDReader.core.util.Logger.debug("code=" + code);
            // For example, code 1 stores "1", while codes 2 or -1 store "0".
            if (code == 1) {
                com.jaltelio.QDReader.database.SettingsStore.putString
                        (com.jaltelio.QDReader.util.ApiUrls.SETTING_KEY, "1");
            } else {
                com.jaltelio.QDReader.database.SettingsStore.putString
                        (com.jaltelio.QDReader.util.ApiUrls.SETTING_KEY, "0");
            }
        } catch (Exception e) {
            // If reading the response or writing the setting throws, the stack trace is printed
            // and no other handling follows.
            e.printStackTrace();
        }
    }
}
