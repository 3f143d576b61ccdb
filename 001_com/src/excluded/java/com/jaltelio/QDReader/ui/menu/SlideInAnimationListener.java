/*
 * Animation callback that, when the preceding animation ends, makes the menu layout visible and
 * starts the menu's slide animation on it. In controller mode 1, it first re-anchors the layout to
 * the parent's top edge.
 */
package com.jaltelio.QDReader.ui.menu;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class SlideInAnimationListener implements android.view.animation.Animation.AnimationListener {
	SlideInAnimationListener(QDReaderMenu qdreadermenu) {
		this.owner = qdreadermenu;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if(QDReaderMenu.getController(owner).getMode() == 1) {
			// The cast requires the menu layout's parent to be a RelativeLayout. The layout is
			// then shifted down by the controller's top offset, and its padding is cleared.
			android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) QDReaderMenu.getMenuLayout(owner).getLayoutParams();
			layoutparams.setMargins(0, QDReaderMenu.getController(owner).getTopOffset(), 0, 0);
			layoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			QDReaderMenu.getMenuLayout(owner).setLayoutParams(layoutparams);
			QDReaderMenu.getMenuLayout(owner).setPadding(0, 0, 0, 0);
		}
		QDReaderMenu.getMenuLayout(owner).setVisibility(View.VISIBLE);
		QDReaderMenu.getMenuLayout(owner).startAnimation(QDReaderMenu.getSlideAnimation(owner));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	final QDReaderMenu owner;
}
