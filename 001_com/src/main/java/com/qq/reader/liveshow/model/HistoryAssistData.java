/*
 * Gson target for the stored assistant messages of a room, read from the keys "roomId" and "msgs".
 */
package com.qq.reader.liveshow.model;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryAssistData {
	@SerializedName("roomId")
	public String roomId;
	/**
	 * Stays null when "msgs" is absent from the JSON.
	 */
	@SerializedName("msgs")
	public List<AssistMsg> historyList;

	public HistoryAssistData() {
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
