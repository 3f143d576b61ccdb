/*
 * Distinct integer codes from 1 to 18, one per content kind such as text, picture, book or video,
 * so each value names exactly one kind.
 */
package com.jaltelio.QDReader.repository.entity

const val TYPE_TEXT = 1
const val TYPE_PIC = 2
const val TYPE_BOOK = 3
const val TYPE_BOOK_LIST = 4
const val TYPE_SPECIAL_COLUMN = 5
const val TYPE_ADVERTISE = 6
const val TYPE_CHAPTER = 7
const val TYPE_AUDIO = 8
const val TYPE_MARK = 9
const val TYPE_POST = 10
const val TYPE_MID_PAGE = 11
const val TYPE_H5 = 12
const val TYPE_RICH_TEXT = 13
/**
 * 转发
 */
const val TYPE_FORWARD = 14
const val TYPE_AUTHOR_RECOMMEND = 15
const val TYPE_USER_RECOMMEND = 16
const val TYPE_VIDEO = 17
/**
 * 衍生创作
 */
const val TYPE_DERIVATIVE = 18
