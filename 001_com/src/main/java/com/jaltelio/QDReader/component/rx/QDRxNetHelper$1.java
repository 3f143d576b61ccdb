/*
 * Gson TypeToken subclass that captures the ServerResponse type for JSON conversion.
 */
package com.jaltelio.QDReader.component.rx;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

final class QDRxNetHelper$1 extends TypeToken<ServerResponse> {
    QDRxNetHelper$1() {
    }
}
