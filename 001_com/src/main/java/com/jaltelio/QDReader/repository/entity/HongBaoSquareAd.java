/*
 * Builds a bookstore ad item from a HongBao square JSON entry. It takes the action link from the
 * nested "ExtraJson", the image from "Src", and a slot position from the final character of
 * "PositionMark".
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.tencent.matrix.trace.core.AppMethodBeat;

import org.json.JSONObject;

public class HongBaoSquareAd extends BookStoreAdItem {
    public HongBaoSquareAd(JSONObject json) {
        super();
        AppMethodBeat.i(133823);
        if (json != null) {
            if (json.has("ExtraJson")) {
                JSONObject extraObj = json.optJSONObject("ExtraJson");
                // An "ExtraJson" that is not a JSON object leaves ActionUrl unset.
                if (extraObj != null && extraObj.has("ActionUrl")) {
                    ActionUrl = extraObj.optString("ActionUrl");
                }
            }
            if (json.has("Src")) {
                ImageUrl = json.optString("Src");
            }

            positionMark = json.optString("PositionMark");
            // Pos stays 0 unless the mark has at least two characters and its last one passes
            // StringUtils2.isAllDigits. For example, "ab3" gives 3, while "abc" gives 0, and so
            // does the one-character mark "5". A missing key gives optString's empty string, which
            // also leaves 0.
            Pos = 0;
            // the last character of the position mark holds the position
            if (positionMark != null && positionMark.length() > 1) {
                String posStr = positionMark.substring(positionMark.length() - 1, positionMark.length());
                if (StringUtils2.isAllDigits(posStr)) {
                    Pos = Integer.valueOf(posStr);
                }
            }
        }
        AppMethodBeat.o(133823);
    }
}
