/*
 * Gson type token for ServerResponse<CircleDetailBean>, constructed with the
 * CommonListJsonCallback it belongs to.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleDetailBean;

class CircleDetailTypeToken extends TypeToken<ServerResponse<CircleDetailBean>> {

    /**
     * TypeToken takes its type from the generic superclass alone, so this field does not affect
     * getType().
     */
    final CommonListJsonCallback owner;

    CircleDetailTypeToken(CommonListJsonCallback commonListJsonCallback) {
        this.owner = commonListJsonCallback;
    }
}
