/*
 * Gson type token for ServerResponse<PostBasicBean>, giving Gson the parameterized type to
 * deserialize into.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.post.PostBasicBean;

final class PostBasicTypeToken extends TypeToken<ServerResponse<PostBasicBean>> {
}
