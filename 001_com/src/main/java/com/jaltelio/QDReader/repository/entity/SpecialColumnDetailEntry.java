/*
 * Extends the column item with detail-page data: follower count, share, write and help links,
 * audit state, related columns and recommended comments. The superclass constructor first fills
 * the shared column fields from the same JSON with specialType 0, and then this constructor adds
 * its own keys.
 */
package com.jaltelio.QDReader.repository.entity;

import com.jaltelio.QDReader.repository.entity.richtext.others.UGCAuditInfoBean;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialColumnDetailEntry extends SpecialColumnItem {
    public UGCAuditInfoBean auditInfo;
    public int followerCount;
    public String helpText;
    public String helpUrl;
    /**
     * isAuth and isFavor hide the superclass fields of the same names. Both copies are read from
     * the same keys, but code holding a SpecialColumnItem reference sees the superclass copy.
     */
    public int isAuth;
    public int isFavor;
    public List<SpecialColumnCommentsItem> recComments;
    public List<SpecialColumnItem> relevantColumns;
    public int relevantColumnCount;
    public String shareImgUrl;
    public String shareTitle;
    public String shareUrl;
    public String writeText;
    public String writeUrl;

    public SpecialColumnDetailEntry(JSONObject json) {
        super(json, 0);
        AppMethodBeat.i(137267);
        // json must be non-null. The superclass returns early on null, but these lines then
        // dereference it.
        this.followerCount = json.optInt("followerCount");
        this.shareTitle = json.optString("shareTitle");
        this.shareUrl = json.optString("shareUrl");
        this.shareImgUrl = json.optString("shareImgUrl");
        this.writeText = json.optString("writeText");
        this.writeUrl = json.optString("writeUrl");
        this.helpText = json.optString("helpText");
        this.helpUrl = json.optString("helpUrl");
        this.relevantColumnCount = json.optInt("relevantColumnCount");
        this.isAuth = json.optInt("isAuth");
        this.isFavor = json.optInt("isFavor");
        JSONObject auditJson = json.optJSONObject("auditInfo");
        // auditInfo stays null when the response has no auditInfo object.
        if (auditJson != null) {
            UGCAuditInfoBean auditInfoBean = new UGCAuditInfoBean();
            this.auditInfo = auditInfoBean;
            auditInfoBean.setStatus(auditJson.optInt("auditStatus"));
            this.auditInfo.setToast(auditJson.optString("auditToast"));
        }
        JSONArray relevantArray = json.optJSONArray("relevantColumns");
        // relevantColumns and recComments are always non-null lists. A non-object array entry
        // still adds an item; that item is built from null JSON and left at its field defaults.
        this.relevantColumns = new ArrayList();
        if (relevantArray != null) {
            for (int i = 0; i < relevantArray.length(); i++) {
                this.relevantColumns.add(new SpecialColumnItem(relevantArray.optJSONObject(i), 0));
            }
        }
        JSONArray commentArray = json.optJSONArray("recComments");
        this.recComments = new ArrayList();
        if (commentArray != null) {
            for (int i = 0; i < commentArray.length(); i++) {
                this.recComments.add(new SpecialColumnCommentsItem(commentArray.optJSONObject(i)));
            }
        }
        AppMethodBeat.o(137267);
    }
}
