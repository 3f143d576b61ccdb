/*
 * Value holder for an avatar's picture URL, timestamp and caption; only this class can change
 * them.
 */
package com.dev.component.listitem

class HeadImageConfig {

    var picUrl: String? = ""
        private set

    var timestamp: Long = 0
        private set

    var text: String? = ""
        private set
}
