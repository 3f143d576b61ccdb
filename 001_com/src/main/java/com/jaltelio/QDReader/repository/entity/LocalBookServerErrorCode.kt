/*
 * Pairs each named server failure for local books with its negative integer code, held in
 * errorCode.
 */
package com.jaltelio.QDReader.repository.entity

enum class LocalBookServerErrorCode(val errorCode: Int) {
    PARAM_ERROR(-98003),

    FILE_OVERMUCH_ERROR(-98500),

    NOT_MEMBER_ERROR(-98401),

    FILE_REPEATED_ERROR(-98001),

    FILE_NOT_EXIST_ERROR(-98404)
}
