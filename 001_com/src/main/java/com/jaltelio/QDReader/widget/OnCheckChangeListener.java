package com.jaltelio.QDReader.widget;

import com.jaltelio.QDReader.framework.widget.checkbox.QDCheckBox;

/**
 * The name under which the book store filter, channel filter and chapter purchase lists hand a
 * check listener to a QDCheckBox: it is the box's own OnCheckedChangeListener.
 */
public interface OnCheckChangeListener extends QDCheckBox.OnCheckedChangeListener {
}
