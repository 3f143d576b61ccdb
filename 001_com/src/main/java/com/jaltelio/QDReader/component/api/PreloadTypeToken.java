/*
 * Gson TypeToken that captures ServerResponse<PreloadBooksInfo>, so the nested generic type
 * survives erasure when parsing.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.PreloadBooksInfo;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

final class PreloadTypeToken extends TypeToken<ServerResponse<PreloadBooksInfo>> {}
