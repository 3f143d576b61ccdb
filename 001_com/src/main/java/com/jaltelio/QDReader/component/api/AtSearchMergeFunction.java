/*
 * RxJava BiFunction that takes two AtSearchBean lists and returns one list; the interface is
 * implemented raw, so its generic method is seen as apply(Object, Object).
 */
package com.jaltelio.QDReader.component.api;

import androidx.annotation.NonNull;

import com.jaltelio.QDReader.repository.entity.richtext.others.AtSearchBean;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;

import shellsuperv.vmppro;

final class AtSearchMergeFunction implements BiFunction {

    static {
        vmppro.init(518);
        vmppro.init(517);
    }

    @NonNull
    native public ArrayList<AtSearchBean> apply(@NonNull ArrayList<AtSearchBean> first, @NonNull ArrayList<AtSearchBean> second);

    /**
     * RxJava operators reach the function through this Object overload; the typed overload above
     * is chosen only by callers holding ArrayList references.
     */
    @NonNull
    @Override
    native public Object apply(@NonNull Object first, @NonNull Object second) throws Exception;
}
