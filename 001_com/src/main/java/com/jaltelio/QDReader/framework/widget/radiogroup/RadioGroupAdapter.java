package com.jaltelio.QDReader.framework.widget.radiogroup;

/**
 * The data behind the buttons of a QDRadioGroup: button i shows item i.
 */
public abstract class RadioGroupAdapter {

    public abstract Object getItem(int position);
}
