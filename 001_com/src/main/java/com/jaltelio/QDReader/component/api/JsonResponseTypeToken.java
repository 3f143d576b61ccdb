/*
 * Gson type token for ServerResponse<JSONObject>; SquareJsonTypeToken and SquareJsonAltTypeToken
 * declare the same type.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import org.json.JSONObject;

final class JsonResponseTypeToken extends TypeToken<ServerResponse<JSONObject>> {
}
