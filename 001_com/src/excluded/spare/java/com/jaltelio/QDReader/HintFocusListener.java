/*
 * Shows the word-count hint under an input field only while the field has focus, and refreshes the
 * count from the current text when focus arrives.
 */
package com.jaltelio.QDReader;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class HintFocusListener
        implements View.OnFocusChangeListener
{
    final CreateRecomBookListActivity activity;
    final TextView hintView;
    final EditText inputField;

    HintFocusListener(CreateRecomBookListActivity activity, TextView hintView,
                      EditText inputField) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
        this.hintView = hintView;
        this.inputField = inputField;
    }



    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.updateWordCount(this.hintView, this.inputField.getText().length());
            this.hintView.setVisibility(View.VISIBLE);
        }
        else {
            // When focus leaves, whitespace-only text is cleared: three spaces have length 3 but
            // trim to 0, so the field becomes empty, while text such as " a " stays.
            if ((this.inputField.getText().length() > 0) && (this.inputField.getText().toString().trim().length() == 0)) {
                this.inputField.setText("");
            }
            this.hintView.setVisibility(View.INVISIBLE);
        }
    }
}
