/*
 * Bundles the text and device details of one feedback report and fills in defaults for missing
 * ids. A null record id becomes "0", and a null ref id or ref-kind id becomes "-1". The content is
 * not kept per entry but in the static UserContent, so building a new entry overwrites the content
 * of any earlier one.
 */
package com.jaltelio.QDReader.component.entity;

import com.android.internal.util.Predicate;

public class QDFeedbackBugEntry {
	public String userTitle;
	public String userModelId;
	public String userChildId;
	public String userRefId;
	public String userRecordId;
	public String userRefKindID;
	public String userPhoneSetting;
	public String userQQ;
	public String userImei;
	public String userUrls;
	public String versionName;

	public static String UserContent;

	public static int userExpValue = 0;

	public QDFeedbackBugEntry(String userTitle, String userContent,
							  String userModelId, String userChildId, String userRefId,
							  String userRecordId, String userRefKindID, String userPhoneSetting,
							  String userQQ, String userImei, String userUrls,
							  String version) {

		// A null title is skipped, which leaves the field null anyway. The other fields below are
		// copied as given, nulls included.
		if (userTitle != null) {
			this.userTitle = userTitle;
		}

		if (userRecordId != null) {
			this.userRecordId = userRecordId;
		} else {
			this.userRecordId = "0";
		}

		if (userRefId != null) {
			this.userRefId = userRefId;
		} else {
			this.userRefId = "-1";
		}

		if (userRefKindID != null) {
			this.userRefKindID = userRefKindID;
		} else {
			this.userRefKindID = "-1";
		}

		QDFeedbackBugEntry.UserContent = userContent;
		this.userModelId = userModelId;
		this.userChildId = userChildId;
		this.userPhoneSetting = userPhoneSetting;
		this.userQQ = userQQ;
		this.userImei = userImei;
		this.userUrls = userUrls;

		this.versionName = version;
		if (Boolean.FALSE) {
			System.out.println(Predicate.class);
		}
	}
}
