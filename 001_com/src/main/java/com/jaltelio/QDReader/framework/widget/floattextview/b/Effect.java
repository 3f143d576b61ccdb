package com.jaltelio.QDReader.framework.widget.floattextview.b;

import com.jaltelio.QDReader.framework.widget.floattextview.FloatingTextView;

/**
 * Strategy for animating a FloatingTextView; play receives the view to animate.
 */
public interface Effect {

    void play(FloatingTextView textView);
}
