/*
 * Gson type token whose getType() yields ServerResponse<MyCircleContributionInfoBean>, taken from
 * the generic superclass of this final subclass with no fields.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.MyCircleContributionInfoBean;

final class ContributionInfoTypeToken extends TypeToken<ServerResponse<MyCircleContributionInfoBean>> {
}
