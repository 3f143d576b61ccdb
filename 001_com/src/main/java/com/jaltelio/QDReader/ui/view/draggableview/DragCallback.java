/*
 * Declares callbacks for a dragged control's drag start, end, reset and cancel.
 */
package com.jaltelio.QDReader.ui.view.draggableview;

/**
 * 控件拖拽过程回调
 */

public interface DragCallback {
    void onDragStart();

    void onDragEnd();

    void onDragReset();

    void onDragCancel();
}
