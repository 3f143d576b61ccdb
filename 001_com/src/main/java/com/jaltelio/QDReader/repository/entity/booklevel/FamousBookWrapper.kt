/*
 * Gson maps the MasterComments and BookList JSON keys here; either field is null when absent.
 */
package com.jaltelio.QDReader.repository.entity.booklevel

import com.google.gson.annotations.SerializedName

data class FamousBookWrapper(@SerializedName("MasterComments") val masterComment: MasterComment?,
                             @SerializedName("BookList") val bookList: ArrayList<FamousBook>?)
