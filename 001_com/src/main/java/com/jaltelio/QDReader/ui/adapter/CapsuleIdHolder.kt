/*
 * Declares a read-only list of Long capsule ids that implementers supply.
 */
package com.jaltelio.QDReader.ui.adapter

interface CapsuleIdHolder {
    val capsuleId: List<Long>
}
