/*
 * Callbacks an item animator reports to when adding an item starts and finishes, plus hooks that
 * run the add and remove animations for a holder with a given ViewPropertyAnimatorListener.
 */
package com.qd.ui.component.widget.recycler.animator.listener;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.recyclerview.widget.RecyclerView;

public interface ItemAnimatorListener {

    void onAddFinished(RecyclerView.ViewHolder item);

    void onAddStarting(RecyclerView.ViewHolder item);

    void animateAdd(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateRemove(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
