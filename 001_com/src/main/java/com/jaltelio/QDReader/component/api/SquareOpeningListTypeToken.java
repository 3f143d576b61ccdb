/*
 * Gson type token for a bare ArrayList<CircleSquareOpeningBean> with no ServerResponse wrapper,
 * unlike SquareOpeningTypeToken; built with its SquareOpeningCallback.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareOpeningBean;

import java.util.ArrayList;

class SquareOpeningListTypeToken extends TypeToken<ArrayList<CircleSquareOpeningBean>> {

    final SquareOpeningCallback owner;

    SquareOpeningListTypeToken(SquareOpeningCallback owner) {
        this.owner = owner;
    }
}
