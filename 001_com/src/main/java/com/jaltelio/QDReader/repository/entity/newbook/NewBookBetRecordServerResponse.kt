/*
 * Pairs a nullable help URL, which defaults to empty, with a nullable list of bet records that has
 * no default.
 */
package com.jaltelio.QDReader.repository.entity.newbook

import java.util.ArrayList

data class NewBookBetRecordServerResponse(val HelpActionUrl: String? = "",
                                          val UserBetList: ArrayList<NewBookBetRecordEntry>?)
