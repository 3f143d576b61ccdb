/*
 * Rx mapping step that passes each PopupParams to RewardAdManager.handlePopupParams with the
 * stored activity, then emits the same object downstream.
 */
package com.jaltelio.QDReader.extras;

import androidx.fragment.app.FragmentActivity;

import io.reactivex.functions.Function;

public final class FragmentResultConsumer implements Function {
    public final FragmentActivity activity;

    public FragmentResultConsumer(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        // Throws ClassCastException if upstream emits anything but PopupParams.
        PopupParams params = (PopupParams) obj;
        RewardAdManager.handlePopupParams(this.activity, params);
        return params;
    }
}
