/*
 * Maps between integer channel ids, numeric source codes and channel names held in string
 * resources, through static companion functions that Java can call without an instance. Each
 * lookup is a fixed table. Unknown input falls back to a default value rather than failing. The
 * paired AppMethodBeat.i and o calls mark method entry and exit with the same number.
 */
package com.jaltelio.QDReader.bll.helper

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.jaltelio.QDReader.core.util.getStringById
import com.tencent.matrix.trace.core.AppMethodBeat

class ChannelHelper {

    companion object {
        /***
         *  转换渠道的情况，通过id设置来源的对应关系.
         */
        @JvmStatic
        fun channelIdToSource(channelId: Int): Int {
            // Ids 2, 3, 5 and 7 map to 1001, 1000, 1003 and 1007; any other id, such as 0 or -1,
            // falls back to 1001, the same as id 2.
            return when (channelId) {
                2 -> 1001
                3 -> 1000
                5 -> 1003
                7 -> 1007
                else -> 1001
            }
        }

        @JvmStatic
        fun getSelectedChannelName(): String? {
            AppMethodBeat.i(27700)
            // With no stored selection the id defaults to 2; every id other than 3 and 5,
            // including 2 and 7, yields the same name.
            val cid = PreferenceUtils.getInt(ApplicationContext.getInstance().applicationContext, "LAST_SELECTED_CHANNEL_ID", 2)
            val channel = when (cid) {
                3 -> {
                    getStringById(R.string.dbf)
                }
                5 -> {
                    getStringById(R.string.a27)
                }
                else -> {
                    getStringById(R.string.cqb)
                }
            }
            AppMethodBeat.o(27700)
            return channel
        }

        @JvmStatic
        fun channelNameToId(channel: String?): Int {
            AppMethodBeat.i(27675)
            // Null or empty input returns 0, which no other branch produces; the exit marker is
            // called before this early return so entry and exit stay paired.
            if (channel.isNullOrEmpty()) {
                AppMethodBeat.o(27675)
                return 0
            }
            // Names are compared against strings fetched from resources on every call; any name
            // that matches none of them maps to 2.
            val temp: Int = when (channel) {
                getStringById(R.string.a14) -> 3
                getStringById(R.string.a1f) -> 5
                getStringById(R.string.a1m) -> 2
                getStringById(R.string.a1e) -> 7
                else -> 2
            }
            AppMethodBeat.o(27675)
            return temp
        }
    }
}
