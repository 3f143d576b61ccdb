package com.dev.component.ui.radiogroup;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wrapping radio group under the dev component package: the same group as
 * {@link com.qd.ui.component.widget.QDUIFlowRadioGroup}.
 */
public class QDUIFlowRadioGroup extends com.qd.ui.component.widget.QDUIFlowRadioGroup {

    public QDUIFlowRadioGroup(Context context) {
        super(context);
    }

    public QDUIFlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
