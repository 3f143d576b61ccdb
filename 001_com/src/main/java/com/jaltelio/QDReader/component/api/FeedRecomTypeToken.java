/*
 * Records ServerResponse<MicroBlogFeedRecomEntity> as a Gson TypeToken, so the nested generic type
 * survives erasure during parsing.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.MicroBlog.MicroBlogFeedRecomEntity;
import com.jaltelio.QDReader.repository.entity.ServerResponse;

final class FeedRecomTypeToken extends TypeToken<ServerResponse<MicroBlogFeedRecomEntity>> {}
