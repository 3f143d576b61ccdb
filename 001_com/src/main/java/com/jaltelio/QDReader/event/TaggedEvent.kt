/*
 * Event that passes an integer id to BaseParam and adds a read-only Long tagId.
 */
package com.jaltelio.QDReader.event

import com.jaltelio.QDReader.bus.BaseParam

class TaggedEvent(eventId: Int, tagId: Long) : BaseParam(eventId) {

    val tagId = tagId
}
