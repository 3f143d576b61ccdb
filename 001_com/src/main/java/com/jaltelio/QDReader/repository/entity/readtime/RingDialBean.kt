/*
 * Holds a dial entry's name, description and angle, plus a separate mutable point.
 */
package com.jaltelio.QDReader.repository.entity.readtime

import android.graphics.Point

class RingDialBean(    var name: String? = "",
                        var desc: String? = "",
                        var angle: Int = 0){

    //圆点
    val point: Point = Point()
}
