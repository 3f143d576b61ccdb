/*
 * Codes each bet status as an integer in value: 0 open, 1 closed winning, 2 closed losing.
 */
package com.jaltelio.QDReader.repository.entity.newbook

import com.android.internal.util.Predicate

/**
 * 注码状态
 */
enum class NewBookBetStatus(val value: Int) {
    OPEN_ACCOUNT(0), CLOSE_ACCOUNT_WIN(1), CLOSE_ACCOUNT_LOSE(2);

    init {
        if (java.lang.Boolean.FALSE) {
            System.out.println(Predicate::class.java)
        }
    }
}
