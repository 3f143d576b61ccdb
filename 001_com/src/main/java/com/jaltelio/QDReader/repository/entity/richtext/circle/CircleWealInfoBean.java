/*
 * Carries an action URL, an open flag and a status for a circle weal entry. getActionUrl passes
 * the stored URL through StringUtil2.normalize, and getIsOpen turns the int flag into a boolean.
 */
package com.jaltelio.QDReader.repository.entity.richtext.circle;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

public class CircleWealInfoBean {
    private String ActionUrl;
    private int IsOpen;
    private int Status;

    public CircleWealInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getActionUrl() {
        return StringUtil2.normalize(ActionUrl);
    }

    public boolean getIsOpen() {
        // Only 1 counts as open; 0 or any other value gives false.
        return IsOpen == 1;
    }

    public int getStatus() {
        return Status;
    }
}
