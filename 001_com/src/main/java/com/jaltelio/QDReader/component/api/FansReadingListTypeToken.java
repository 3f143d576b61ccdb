/*
 * Gson type token for ServerResponse<CircleFansReadingListBean>; create an instance and call
 * getType() to give Gson the full generic type.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingListBean;

final class FansReadingListTypeToken extends TypeToken<ServerResponse<CircleFansReadingListBean>> {
}
