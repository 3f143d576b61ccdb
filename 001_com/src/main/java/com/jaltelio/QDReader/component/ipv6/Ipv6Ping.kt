package com.jaltelio.QDReader.component.ipv6

import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.ipv6.Ipv6PingModel

class Ipv6Ping {

    /**
     * logPingResult is private, so only code inside Ipv6Ping can call it.
     */
    companion object Ipv6PingHandler {

        // Logs whether the ping reported IPv6, or the error message on a non-zero code
        private fun logPingResult(response: ServerResponse<Ipv6PingModel>) {
            // data is read only when the code is 0. Any other code logs the message and leaves
            // data untouched.
            if (response.code == 0) {
                Logger.d("ipv6:", "model ipv6: ${response.data.isIpV6}")
            } else {
                Logger.e("ipv6: code", response.message)
            }
        }
    }
}
