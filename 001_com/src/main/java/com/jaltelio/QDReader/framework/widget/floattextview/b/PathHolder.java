/*
 * Pairs a Path with a PathMeasure for it, so effects can sample points by distance along the path.
 * create builds both parts at once. The getters rebuild a missing part lazily: an empty Path, or
 * an open measure of the current path.
 */
package com.jaltelio.QDReader.framework.widget.floattextview.b;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class PathHolder {

    private PathMeasure pathMeasure;
    private Path path;

    private PathHolder(Path path) {
        this.path = path;
    }

    public static PathHolder create(Path path, boolean forceClosed) {
        AppMethodBeat.i(86330);
        PathHolder pathHolder = new PathHolder(path);
        // forceClosed is passed through; true adds a closing segment to the measured length.
        pathHolder.pathMeasure = new PathMeasure(path, forceClosed);
        AppMethodBeat.o(86330);
        return pathHolder;
    }

    public Path getPath() {
        AppMethodBeat.i(86333);
        if (path == null) {
            path = new Path();
        }
        Path path2 = path;
        AppMethodBeat.o(86333);
        return path2;
    }

    public PathMeasure getPathMeasure() {
        AppMethodBeat.i(86338);
        if (pathMeasure == null) {
            // This fallback always measures the path as open, whatever forceClosed was given to
            // create.
            pathMeasure = new PathMeasure(getPath(), false);
        }
        PathMeasure pathMeasure2 = pathMeasure;
        AppMethodBeat.o(86338);
        return pathMeasure2;
    }
}
