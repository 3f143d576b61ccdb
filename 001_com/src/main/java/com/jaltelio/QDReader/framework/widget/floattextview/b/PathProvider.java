/*
 * Hook that builds the motion path for a FloatingTextView and returns it in a PathHolder.
 */
package com.jaltelio.QDReader.framework.widget.floattextview.b;

import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextView;

public interface PathProvider {

    PathHolder createPath(FloatingTextView textView);
}
