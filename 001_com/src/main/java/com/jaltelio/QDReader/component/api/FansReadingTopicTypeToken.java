/*
 * Gson type token for ServerResponse<CircleFansReadingTopicBean>; getType() keeps the type
 * argument that a plain Class object would lose.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleFansReadingTopicBean;

final class FansReadingTopicTypeToken extends TypeToken<ServerResponse<CircleFansReadingTopicBean>> {
}
