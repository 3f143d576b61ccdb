/*
 * Gson type token for ServerResponse<JSONObject>, the same type as SquareJsonTypeToken and
 * JsonResponseTypeToken.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

import org.json.JSONObject;

final class SquareJsonAltTypeToken extends TypeToken<ServerResponse<JSONObject>> {

}
