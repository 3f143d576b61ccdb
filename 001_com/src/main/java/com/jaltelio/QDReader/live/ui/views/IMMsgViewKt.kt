/*
 * Item action codes and the chat list size cap.
 */
package com.jaltelio.QDReader.live.ui.views

const val OP_TYPE_ITEM_CLICK = 1

const val OP_TYPE_ITEM_SHARE = 2

const val OP_TYPE_SCROLLED_TO_BOTTOM = 3

const val IM_MSG_MAX_COUNT = 1000
