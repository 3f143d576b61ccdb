/*
 * Holds a JSON reply whose integer IsIpV6 field Gson maps into isIpV6.
 */
package com.jaltelio.QDReader.repository.entity.ipv6

import com.google.gson.annotations.SerializedName

data class Ipv6PingModel(@SerializedName("IsIpV6") var isIpV6: Int)
