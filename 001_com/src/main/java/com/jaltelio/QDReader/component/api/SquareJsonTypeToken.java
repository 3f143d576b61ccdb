/*
 * Gson type token for ServerResponse<JSONObject>, the same type as JsonResponseTypeToken and
 * SquareJsonAltTypeToken.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import org.json.JSONObject;

final class SquareJsonTypeToken extends TypeToken<ServerResponse<JSONObject>> {

}
