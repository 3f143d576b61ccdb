/*
 * Its constructor takes an ImageView and a render start time, and the class stores neither.
 */
package com.jaltelio.QDReader.activityoptions;

import android.widget.ImageView;

public class TransitionImageHolder {
    public TransitionImageHolder(ImageView v, long renderStartTime) {
    }
}
