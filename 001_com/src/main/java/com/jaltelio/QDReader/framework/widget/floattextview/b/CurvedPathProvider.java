/*
 * Builds a fixed open path made of two quadratic curves, rising 150 units from the start point and
 * bulging first left then right, and returns it in a PathHolder; the textView argument is not
 * read.
 */
package com.jaltelio.QDReader.framework.widget.floattextview.b;

import android.graphics.Path;

import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextView;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class CurvedPathProvider implements PathProvider {
    @Override
    public PathHolder createPath(FloatingTextView textView) {
        AppMethodBeat.i(73646);
        Path path = new Path();
        path.moveTo(0, 0);
        path.quadTo(-50, -37, 0, -75);
        path.quadTo(100, -125, 0, -150);

        // false keeps the path open, so the measured length does not include a segment back to the
        // start.
        PathHolder instance = PathHolder.create(path, false);
        AppMethodBeat.o(73646);
        return instance;
    }
}
