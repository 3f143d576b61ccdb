/*
 * Holds one action URL as a rich-text element. The URL is fixed once built, and getElementType
 * always reports ActionUrl so callers can tell it from other element kinds.
 */
package com.jaltelio.QDReader.repository.entity.richtext.element;

import com.android.internal.util.Predicate;

import org.jetbrains.annotations.NotNull;

public class RTActionElement implements IRTBaseElement {
    private final String mActionUrl;

    public RTActionElement(String actionUrl) {
        this.mActionUrl = actionUrl;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @NotNull
    @Override
    public RTElementType getElementType() {
        return RTElementType.ActionUrl;
    }

    public String getActionUrl() {
        return mActionUrl;
    }
}
