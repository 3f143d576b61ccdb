/*
 * Turns a numeric network error code into user-facing text by choosing a string resource and
 * formatting the code into it.
 */
package com.jaltelio.QDReader.network.config.http;

import com.jaltelio.QDReader.network.config.ApplicationHolder;
import com.jaltelio.QDReader.network.config.NetworkErrorCodes;

public class ErrorMessages {

    // Most codes share the socket-timeout message; the code itself is formatted into the text
    public static String getErrorMessage(int errCode) {

        // Only -10003, -10005 and -10006 get their own resources: ERROR_UNSUPPORT_ENCODING,
        // ERROR_POST_DATA_NULL and ERROR_JSON. Every other listed code, and any unlisted one such
        // as 500, ends up with ERROR_SOCKET_TIMEOUT. For example, -10006 formats the ERROR_JSON
        // string with -10006, while 500 formats the socket-timeout string with 500.
        if (errCode == -10000) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10001) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10002) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10003) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_UNSUPPORT_ENCODING,
                    errCode);
        } else if (errCode == -10004) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10005) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_POST_DATA_NULL,
                    errCode);
        } else if (errCode == -10006) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_JSON,
                    errCode);
        } else if (errCode == -10007) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10008) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10009) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10010) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10011) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == -10012) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == 401) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == 403) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        } else if (errCode == 404) {
            return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT,
                    errCode);
        }
        // Reached by any code not matched above, so every int value produces a message.
        return formatErrorMessage(NetworkErrorCodes.ERROR_SOCKET_TIMEOUT, errCode);
    }

    /**
     * resId is looked up in the application's resources and errCode fills its format specifier.
     * String.format ignores the extra argument if the string has no specifier, and getString
     * throws if the id does not exist.
     */
    private static String formatErrorMessage(int resId,int errCode) {
        return String.format(ApplicationHolder.getApplication().getString(resId),errCode);
    }
}
