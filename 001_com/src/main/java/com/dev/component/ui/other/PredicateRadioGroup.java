package com.dev.component.ui.other;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The framework's PredicateRadioGroup (radio buttons that wrap into rows) under the name that the
 * label layouts and views use.
 */
public class PredicateRadioGroup extends com.jaltelio.QDReader.framework.widget.customerview.PredicateRadioGroup {

    public PredicateRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
