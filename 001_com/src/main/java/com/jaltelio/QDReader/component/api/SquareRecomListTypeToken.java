/*
 * Gson type token for a bare ArrayList<CircleSquareRecomBean> with no ServerResponse wrapper,
 * built with the SquareRecomCallback that owns it.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareRecomBean;

import java.util.ArrayList;

class SquareRecomListTypeToken extends TypeToken<ArrayList<CircleSquareRecomBean>> {

    final SquareRecomCallback owner;

    SquareRecomListTypeToken(SquareRecomCallback owner) {
        this.owner = owner;
    }
}
