/*
 * A FileProvider subclass with no overrides, so all of its provider behavior comes from the
 * AndroidX FileProvider it extends.
 */
package com.jaltelio.QDReader.other;

import androidx.core.content.FileProvider;

import com.android.internal.util.Predicate;

public class ADFileProvider extends FileProvider {
    public ADFileProvider() {
         if(Boolean.FALSE){
             System.out.println(Predicate.class);
         }
    }
}
