package com.jaltelio.QDReader.framework.widget.radiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup that also holds a RadioGroupAdapter for callers. The adapter is only stored and is
 * never applied to the buttons here.
 */
public class QDRadioGroup extends RadioGroup {
    private RadioGroupAdapter adapter;
    public QDRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public RadioGroupAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(RadioGroupAdapter adapter) {
        this.adapter = adapter;
    }
}
