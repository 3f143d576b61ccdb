/*
 * Declares no fields or methods, only a no-argument constructor, so an instance carries no data.
 */
package com.jaltelio.QDReader.repository.entity.role;

import com.android.internal.util.Predicate;

public class RoleGalleryComment {

    public RoleGalleryComment() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }
}
