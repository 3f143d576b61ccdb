package com.qd.ui.component.widget.gallery;

/**
 * Told while a PhotoView at its normal size is dragged by one finger (the distance moved since
 * the last call, in px), and when a drag too short to close it has ended and the image goes back.
 */
public interface ViewDragListener {
    void onDrag(float distanceX, float distanceY);

    void onDraggingRebound();
}
