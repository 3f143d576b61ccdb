/*
 * Contract for elements painting a main layer and an overlay.
 */
package com.jaltelio.QDReader.doodle.element;

import android.graphics.Canvas;

public interface DoodleDrawable {
    void draw(final Canvas canvas);

    void drawOverlay(final Canvas canvas);
}
