/*
 * Pairs each share-change flag with an integer code in value: YES is 1, NO is 0.
 */
package com.jaltelio.QDReader.repository.entity.newbook

import com.android.internal.util.Predicate

/**
 * 注码 股份变化
 */
enum class NewBookBetSp(val value: Int) {
    YES(1), NO(0);

    init {
        if (java.lang.Boolean.FALSE) {
            System.out.println(Predicate::class.java)
        }
    }
}
