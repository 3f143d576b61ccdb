package com.qd.ui.component.widget.gallery;

/**
 * ViewDragListener under the names the gallery fragments use.
 */
public interface OnViewDragListener {
    void onDrag(float dx, float dy);

    void onDragRebound();
}
