/*
 * Callback for a list load, giving either the loaded list or an error message.
 */
package com.obmelor;

import java.util.List;

public interface LoadCallback {
    void onFailure(String errorMsg);
    void onSuccess(List apps);
}
