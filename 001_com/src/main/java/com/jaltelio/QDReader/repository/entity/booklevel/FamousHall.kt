/*
 * Gson-parsed holder of HelpUrl and LevelList; only levelList is var and can be reassigned.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import com.google.gson.annotations.SerializedName

data class FamousHall(@SerializedName("HelpUrl") val helpUrl: String?,
                      @SerializedName("LevelList") var levelList: ArrayList<LevelList>?)
