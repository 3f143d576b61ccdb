package com.jaltelio.QDReader.ui.fragment;

import com.jaltelio.QDReader.repository.entity.richtext.circle.CircleModuleBean;

import io.reactivex.functions.Function;

/**
 * Hands each loaded circle module to the fragment and passes it on unchanged.
 */
public final class CircleModuleConsumer implements Function<CircleModuleBean, CircleModuleBean> {
    /**
     * Holds no state, so one shared instance serves every stream.
     */
    public static final CircleModuleConsumer INSTANCE = new CircleModuleConsumer();

    private CircleModuleConsumer() {
    }

    @Override
    public final CircleModuleBean apply(CircleModuleBean it) throws Exception {
        CircleMineFragment.fillLocalRefreshTime(it);
        return it;
    }
}
