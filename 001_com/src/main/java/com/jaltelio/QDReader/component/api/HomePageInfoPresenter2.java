/*
 * RxJava Function3 that combines three upstream values into one result in its native apply. It
 * keeps an int type fixed at construction for use alongside those values.
 */
package com.jaltelio.QDReader.component.api;

import io.reactivex.functions.Function3;

import shellsuperv.vmppro;

public final class HomePageInfoPresenter2 implements Function3 {

    public final int type;

    static {
        vmppro.init(67);
    }

    public HomePageInfoPresenter2(int type) {
        this.type = type;
    }

    @Override
    public final native Object apply(Object o, Object o2, Object o3);
}
