package com.jaltelio.QDReader.comic.screenshot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The drawing view of the comic screenshot editor, the view each doodle shape belongs to
 * (doodle.element.DoodleShape's view). No built code calls any member of it beyond that.
 */
public class DalsaTorDoodleView extends View {

    public DalsaTorDoodleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
