/*
 * Gives Gson a reusable TypeToken subclass that captures the JsonObject type.
 */
package com.jaltelio.QDReader.ui.modules.recharge

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectTypeToken : TypeToken<JsonObject>()
