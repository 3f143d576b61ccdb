/*
 * Gson type token for ServerResponse<CircleSquareBean>, constructed with the SquareBeanCallback
 * that owns it.
 */
package com.jaltelio.QDReader.component.api;

import com.google.gson.reflect.TypeToken;
import com.jaltelio.QDReader.repository.entity.ServerResponse;
import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleSquareBean;

/**
 * 利用JSON时，会将基类泛型类型忽略掉
 * 之后在使用gson解析json时，gson能够通过反射得到包含在这个子类中的真实的泛型类型
 */
class SquareBeanTypeToken extends TypeToken<ServerResponse<CircleSquareBean>> {

    /**
     * Only stored; TypeToken derives its type from the class declaration, not from this field.
     */
    final SquareBeanCallback owner;

    SquareBeanTypeToken(SquareBeanCallback owner) {
        this.owner = owner;
    }
}
