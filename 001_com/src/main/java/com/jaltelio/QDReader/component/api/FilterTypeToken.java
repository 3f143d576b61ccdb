/*
 * Gson type token for ServerResponse<CircleFilterBean>, with the full type taken from the generic
 * superclass.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFilterBean;

final class FilterTypeToken extends TypeToken<ServerResponse<CircleFilterBean>> {
}
