/*
 * Value record of an activity's name and state strings plus a mutable map of string parameters,
 * which may be null.
 */
package com.jaltelio.QDReader.component.crash

data class ActivityStackInfo(val activityName: String, val activityState: String, val activityParams: MutableMap<String, String>?)
