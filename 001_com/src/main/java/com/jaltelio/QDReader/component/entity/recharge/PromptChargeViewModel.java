/*
 * Wraps one prompt string as a ChargeViewModel whose getType always reports 8. The prompt is
 * returned exactly as it was passed in, including null.
 */
package com.jaltelio.QDReader.component.entity.recharge;

import com.android.internal.util.Predicate;

public class PromptChargeViewModel extends ChargeViewModel {

    private String mPrompt;

    public PromptChargeViewModel(String prompt) {
        mPrompt = prompt;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public int getType() {
        return 8;
    }

    public String getPrompt() {
        return mPrompt;
    }
}
