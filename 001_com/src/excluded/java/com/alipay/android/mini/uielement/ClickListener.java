/*
 * Turns a click into an element event: the held ElementHolder dispatches, with itself as the
 * value, an event wrapped from its element.
 */
package com.alipay.android.mini.uielement;

import android.view.View;

import event.EventType;

/**
 * 单击监听器
 *
 */
final class ClickListener implements View.OnClickListener {

    final ElementHolder holder;

    ClickListener(ElementHolder holder) {
        this.holder = holder;
    }

    /*
     * (non-Javadoc)
     * @see
     * android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        this.holder.dispatch(this.holder, EventType.wrap(ElementHolder.getElement(this.holder)));
    }

}
