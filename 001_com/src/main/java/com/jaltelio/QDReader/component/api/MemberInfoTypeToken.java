/*
 * Gson type token for ServerResponse<CircleMemberInfoBean>, read from the generic superclass by
 * the default constructor.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleMemberInfoBean;

final class MemberInfoTypeToken extends TypeToken<ServerResponse<CircleMemberInfoBean>> {
}
