/*
 * Gson type token for ServerResponse wrapping a single CircleSquareOpeningBean, not a list.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareOpeningBean;

final class SquareOpeningTypeToken extends TypeToken<ServerResponse<CircleSquareOpeningBean>> {

}
