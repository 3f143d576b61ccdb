/*
 * Event that carries only an integer id, passed straight to BaseParam.
 */
package com.jaltelio.QDReader.event

import com.jaltelio.QDReader.bus.BaseParam

class SimpleEvent(eventId: Int) : BaseParam(eventId)
