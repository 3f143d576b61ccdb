/*
 * Gson type token for ServerResponse<CircleModuleBean<CircleBasicBean>>; as a concrete subclass,
 * it lets TypeToken read the full nested type from its generic superclass.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleBasicBean;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;

final class CircleBasicModuleTypeToken extends TypeToken<ServerResponse<CircleModuleBean<CircleBasicBean>>> {
}
