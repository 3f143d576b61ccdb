/*
 * Maps the touched button of a QDRadioGroup to the RadioGroupAdapter item at the same child index.
 * It returns null for no hit, a hit on the group itself, or a missing adapter; any exception is
 * logged through Logger and also yields null.
 */
package com.jaltelio.QDReader.autotracker.itemlookup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltelio.QDReader.autotracker.utils.TouchTargetUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.framework.widget.radiogroup.QDRadioGroup;
import com.jaltelio.QDReader.framework.widget.radiogroup.RadioGroupAdapter;

public class RadioGroupItemFinder extends ItemFinder {

    @Nullable
    @Override
    public Object findItem(@NonNull View view) {
        try {
            QDRadioGroup radioGroup = (QDRadioGroup) view;
            View hitView = TouchTargetUtil.findTouchTargetView(radioGroup);
            if (hitView == null) {
                return null;
            }
            if (hitView == radioGroup) {
                return null;
            }
            RadioGroupAdapter adapter = radioGroup.getAdapter();
            if (adapter == null) {
                return null;
            }
            // Child index and adapter position are treated as equal, so the third button (index 2)
            // reads item 2.
            return adapter.getItem(radioGroup.indexOfChild(hitView));
        } catch (Exception e) {
            Logger.exception(e);
        }
        return null;
    }
}
