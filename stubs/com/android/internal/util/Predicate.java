/*
 * Stand-in for the platform's hidden com.android.internal.util.Predicate, which the android-all
 * that this build compiles against no longer holds. The app only names the type.
 */
package com.android.internal.util;

public interface Predicate<T> {

    boolean apply(T t);
}
