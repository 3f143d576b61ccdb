/*
 * Callback telling the host which category switch row was tapped, by position and id.
 */
package com.jaltelio.QDReader.ui.adapter

interface SwitchClickListener{
    fun onSwitchClick(position: Int,categoryId:Long)
}
