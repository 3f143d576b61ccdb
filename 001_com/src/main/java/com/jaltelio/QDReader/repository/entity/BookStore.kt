/*
 * Defines integer codes for book-store card kinds. All the values are distinct, but they are
 * neither contiguous nor declared in numeric order, so a new code must be checked against every
 * existing value.
 */
package com.jaltelio.QDReader.repository.entity

const val CARD_IMAGE_BANNER = 1
const val CARD_DYNAMIC_BANNER = 2
const val CARD_DYNAMIC_BUTTON = 3
const val CARD_HOT_SALE = 4
const val CARD_EDITOR_RECOMMEND = 5
const val CARD_RANK = 6
const val CARD_RANK_SINGLE = 18
const val CARD_TAG_HOT = 17

const val CARD_LIMIT = 7
const val CARD_NEW_BOOK = 8
const val CARD_OTHER = 9

const val CARD_VERTICAL_SCROLL = 10

const val CARD_READING_PREFER = 11 //阅读偏好
const val CARD_TAG = 12
const val CARD_TAG_DESC = 19
const val CARD_TAG_UPDATE = 20
const val CARD_TOPIC_RANK = 13
const val CARD_MULTI_STORY = 14
const val CARD_TOPIC_RECOMMEND = 15

const val CARD_HOT_SALE_GIRL = 21
const val CARD_MULTI_BOOK = 22
const val CARD_SINGLE_BOOK = 24
const val CARD_SINGLE_BOOK_IMAGE = 25
const val CARD_STORY_CREATION = 16
const val CARD_MULTI_BOOK_GRID = 23
/**
 * These two, and 81 below, lie far outside the 1–26 range the other codes use.
 */
const val CARD_LIMIT_STYLE_GRID = 71
const val CARD_LIMIT_STYLE_LINEAR = 72
const val CARD_MULTI_BOOK_SINGLE = 81
const val CARD_TAG_SORT = 26
