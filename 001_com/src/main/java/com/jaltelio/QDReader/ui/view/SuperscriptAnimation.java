package com.jaltelio.QDReader.ui.view;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Lays a SuperscriptView across its corner: the view is moved by its offsets and then turned by
 * its angle about that point, so the text runs as a slanted band over the corner (at density 2:
 * from (-50, 50) up to (50, -50)). The transformation is the same at every moment of the
 * animation.
 */
class SuperscriptAnimation extends Animation {

    private final SuperscriptView view;

    SuperscriptAnimation(SuperscriptView view) {
        this.view = view;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float offsetX = SuperscriptView.getOffsetX(view);
        float offsetY = SuperscriptView.getOffsetY(view);
        Matrix matrix = t.getMatrix();
        matrix.setTranslate(offsetX, offsetY);
        matrix.postRotate(SuperscriptView.getAngle(view), offsetX, offsetY);
    }
}
