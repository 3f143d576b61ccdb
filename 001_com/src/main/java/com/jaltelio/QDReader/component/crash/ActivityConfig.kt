/*
 * Immutable value holding an activity id together with a list of ParamsBean key and field pairs.
 */
package com.jaltelio.QDReader.component.crash

data class ActivityConfig(val activityId: String, val params: List<ParamsBean>)
