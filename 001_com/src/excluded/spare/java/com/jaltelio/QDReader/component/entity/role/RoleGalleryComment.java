/*
 * Declares no fields or methods; it has only a public no-argument constructor.
 */
package com.jaltelio.QDReader.component.entity.role;

import com.android.internal.util.Predicate;

public class RoleGalleryComment {

    public RoleGalleryComment() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
