/*
 * Reacts to each text change in an input field of CreateRecomBookListActivity. It toggles the
 * clear button, updates the word-count hint and re-evaluates the save button.
 */
package com.jaltelio.QDReader;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

class SearchTextWatcher
        implements TextWatcher
{
    final CreateRecomBookListActivity activity;
    final TextView clearButton;
    final TextView hintView;
    final EditText inputText;

    SearchTextWatcher(CreateRecomBookListActivity activity, TextView clearButton,
                      TextView wordCount, EditText editText) {
        if (NotDoVerifyClasses.DO_VERIFY_CLASSES)
            System.out.print(AntiLazyLoad.class);
        this.activity = activity;
        this.clearButton = clearButton;
        this.hintView = wordCount;
        this.inputText = editText;
    }




    public void afterTextChanged(Editable editable) {}

    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    public void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
        // The clear button is visible (0) for any text and invisible (4) when the field is empty.
        // Typing "ab" shows it with a count of 2, and deleting both characters hides it.
        if ((sequence != null) && (sequence.length() > 0)) {
            this.clearButton.setVisibility(0);
        }
        else {
            this.clearButton.setVisibility(4);
        }
        this.activity.updateWordCount(this.hintView, sequence.length());
        // The count hint stays visible only while the field has focus, matching
        // HintFocusListener's behaviour.
        this.hintView.setVisibility(this.inputText.hasFocus() ? 0 : 4);
        this.activity.updateSaveButton();
    }
}
