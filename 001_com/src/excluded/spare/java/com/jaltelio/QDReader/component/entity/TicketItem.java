/*
 * Builds one vote-ticket record for a book from a server JSON object. A string type code picks the
 * key layout: "0" and "1" select two layouts that fill many of the same public fields. The
 * constructor seeds the string fields with "" and the vote log with an empty list, then parses
 * inside one try block. It then calls resolveString to turn literal "null" text into "" and
 * resolveThanks to read the optional nested "Thanks" object. Any exception is logged and
 * swallowed, so callers still receive a partly filled object and read its fields directly.
 */
package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.VoteLogItem;
import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.framework.core.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketItem {

    /**
     * Seeding before the try means that if parsing throws early these fields still hold "" instead
     * of null. For example, a null ticketItemType makes equals throw.
     */
    public TicketItem(JSONObject jsonObject, String ticketItemType) {
        voteLogFansLevel = "";
        time = "";
        msg = "";
        topName = "";
        msgTicketUtype = "";
        msgTicketDes = "";
        comment = "";
        topDes = "";
        userMonthDes = "";
        msgTicketTime = "";
        bookName = "";
        bookAuthor = "";
        coverUrl = "";
        mMaxVoteNumMsg = "";
        voteLogs = new ArrayList<VoteLogItem>();
        fromType = -1;
        try {
            // Any code other than "0" or "1" skips both branches. ticketItemType then keeps its
            // int default of 0, and only the shared keys further down are read.
            if (ticketItemType.equals("0")) {
                this.ticketItemType = TICKET_ITEM_TYPE_TJP;
                // optInt and optString do not throw on a missing key; they give 0 and "". An
                // absent key therefore looks the same as a zero or empty value.
                enable = jsonObject.optInt("Enable");
                commendedCount = jsonObject.optInt("CommendedCount");
                allTickethas = jsonObject.optInt("ticketAvailable");
                ticketAvailableMain = jsonObject.optInt("ticketAvailableMain");
                ticketAvallableWX = jsonObject.optInt("ticketAvallableWX");
                ticketAvallableMM = jsonObject.optInt("ticketAvallableMM");
                voteAll = jsonObject.optInt("VoteWeek");
                toadayVote = jsonObject.optInt("VoteDay");
                bookName = jsonObject.optString("BookName");
                authorId = jsonObject.optInt("AuthorId");
                bookAuthor = jsonObject.optString("Author");
                coverUrl = jsonObject.optString("ImgUrl");
                // The has check keeps the seeded -1 when "BookType" is absent, where optInt alone
                // would give 0. For example, {"BookType":3} gives fromType 3, while {} leaves -1.
                if (jsonObject.has("BookType")) {
                    this.fromType = jsonObject.optInt("BookType");
                }
                topNum = jsonObject.optInt("Rank");
                voteLogFansLevel = jsonObject.optString("VoteLogFansLevel");
                time = jsonObject.optString("Time");
                msg = jsonObject.optString("Msg");
                topDes = jsonObject.optString("Differ");
                // optJSONArray returns null for a missing or non-array "VoteLogList", so voteLogs
                // stays empty. Otherwise each element becomes one VoteLogItem, kept in array
                // order.
                JSONArray array = jsonObject.optJSONArray("VoteLogList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        VoteLogItem voteLogItem = new VoteLogItem(array.optJSONObject(i));
                        voteLogs.add(voteLogItem);
                    }
                }
                // Both branches write the same three mMaxVoteNum fields, reading the
                // "...Commend..." keys here and the "...Month..." keys in the other branch.
                // Consumers read one set of fields whatever the type.
                mMaxVoteNum = jsonObject.optInt("MaxVoteCommendNum");
                mMaxVoteNumMsg = jsonObject.optString("MaxVoteCommendNumMsg");
                mMaxVoteNumType = jsonObject.optInt("MaxVoteCommendNumType");
                Logger.d("TicketItem  mMaxVoteNum :" + mMaxVoteNum);
                Logger.d("TicketItem  mMaxVoteNumType :" + mMaxVoteNumType);
                Logger.d("TicketItem  ticket type :" + this.ticketItemType);

            } else if (ticketItemType.equals("1")) {
                // Some fields come from different keys than in the "0" branch: coverUrl from
                // "BookImageUrl" rather than "ImgUrl", topNum from "TopNum" rather than "Rank",
                // and voteAll from "TicketCount" rather than "VoteWeek".
                this.ticketItemType = TICKET_TTEM_TYPE_YP;
                bookName = jsonObject.optString("BookName");
                coverUrl = jsonObject.optString("BookImageUrl");
                authorId = jsonObject.optInt("AuthorId");
                bookAuthor = jsonObject.optString("Author");
                enable = jsonObject.optInt("Enable");
                topNum = jsonObject.optInt("TopNum");
                voteAll = jsonObject.optInt("TicketCount");
                topName = jsonObject.optString("TopName");
                topDes = jsonObject.optString("TopDes");
                msgTicketUtype = jsonObject.optString("MsgTicketUtype");
                msgTicketDes = jsonObject.optString("MsgTicketDes");
                msgTicketTime = jsonObject.optString("MsgTicketTime");
                ticketType = jsonObject.optInt("TicketType");
                userMonthCount = jsonObject.optInt("UserMonthCount");
                userMonthDes = jsonObject.optString("UserMonthDes");
                comment = jsonObject.optString("Comment");
                JSONArray array = jsonObject.optJSONArray("VoteLogList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        VoteLogItem voteLogItem = new VoteLogItem(array.optJSONObject(i));
                        voteLogs.add(voteLogItem);
                    }
                }

                mMaxVoteNum = jsonObject.optInt("MaxVoteMonthNum");
                mMaxVoteNumMsg = jsonObject.optString("MaxVoteMonthNumMsg");
                mMaxVoteNumType = jsonObject.optInt("MaxVoteMonthNumType");

                // These limits and toast texts are read only when mMaxVoteNumType is 2. Otherwise
                // the ints stay 0 and the texts stay null until resolveString turns them into "".
                if (mMaxVoteNumType == 2) {
                    mSameDayMaxMonthVoteNum = jsonObject.optInt("SameDayMaxVoteMonthNum");
                    mSameMonthMaxMonthVoteMum = jsonObject.optInt("SameMonthMaxVoteMonthNum");
                    mToastText24h = jsonObject.optString("ToastText24h");
                    mToastText1m = jsonObject.optString("ToastText1m");

                    Logger.d("TicketItem  mSameDayMaxMonthVoteNum :" + mSameDayMaxMonthVoteNum);
                    Logger.d("TicketItem  mSameMonthMaxMonthVoteMum :" + mSameMonthMaxMonthVoteMum);
                }

                Logger.d("TicketItem  mMaxVoteNumType :" + mMaxVoteNumType);
                Logger.d("TicketItem  ticket type :" + this.ticketItemType);

            }

            // These keys are read for every type code. They must be assigned before resolveString,
            // which calls equals on them.
            helpUrl = jsonObject.optString("HelpUrl");
            mActionUrl = jsonObject.optString("ActionUrl");
            mActionText = jsonObject.optString("ActionText");

            resolveString();
            resolveThanks(jsonObject);

        } catch (Exception e) {
            Logger.exception(e);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * When "Thanks" is missing or is not an object, the four Thanks fields keep null and 0. Their
     * "null" text is never cleaned, unlike the fields resolveString handles.
     */
    private void resolveThanks(JSONObject obj) {
        if (obj != null) {
            JSONObject tObj = obj.optJSONObject("Thanks");

            if (tObj != null) {
                ThanksTips = tObj.optString("Tips");
                ThanksAuthorId = tObj.optLong("AuthorId");
                ThanksAuthorName = tObj.optString("AuthorName");
                ThanksAuthorImg = tObj.optString("AuthorImg");
            }
        }
    }

    /**
     * Android's org.json optString returns the text "null" when a key holds JSON null, so each
     * such field is reset to "". For example, {"Msg":null} first gives msg "null" and ends as msg
     * "". Only the toast texts need a null check, because they alone can still be unassigned here.
     */
    private void resolveString() {
        if (voteLogFansLevel.equals("null")) {
            voteLogFansLevel = "";
        }

        if (time.equals("null")) {
            time = "";
        }
        if (msg.equals("null")) {
            msg = "";
        }

        if (topName.equals("null")) {
            topName = "";
        }

        if (msgTicketUtype.equals("null")) {
            msgTicketUtype = "";
        }

        if (msgTicketDes.equals("null")) {
            msgTicketDes = "";
        }

        if (userMonthDes.equals("null")) {
            userMonthDes = "";
        }

        if (comment.equals("null")) {
            comment = "";
        }

        if (topDes.equals("null")) {
            topDes = "";
        }

        if (msgTicketTime.equals("null")) {
            msgTicketTime = "";
        }

        if (bookName.equals("null")) {
            bookName = "";
        }

        if (bookAuthor.equals("null")) {
            bookAuthor = "";
        }

        if (coverUrl.equals("null")) {
            coverUrl = "";
        }

        if (helpUrl.equals("null")) {
            helpUrl = "";
        }

        if (mActionUrl.equals("null")) {
            mActionUrl = "";
        }

        if (mMaxVoteNumMsg.equals("null")) {
            mMaxVoteNumMsg = "";
        }

        if (mActionText.equals("null")) {
            mActionText = "";
        }

        if (mToastText24h == null || mToastText24h.equals("null")) {
            mToastText24h = "";
        }

        if (mToastText1m == null || mToastText1m.equals("null")) {
            mToastText1m = "";
        }

    }

    /**
     * The two values ticketItemType can take, matching the "0" and "1" codes passed to the
     * constructor.
     */
    public static final int TICKET_ITEM_TYPE_TJP = 0;
    public final static int TICKET_TTEM_TYPE_YP = 1;

    public int ticketItemType;
    public int ticketAvailableMain;
    public int ticketType;
    public String time;
    public String msg;
    public String topName;
    public String msgTicketUtype;
    public String msgTicketDes;
    public String comment;
    public String topDes;
    public String msgTicketTime;
    public String bookName;
    public String bookAuthor;
    public String coverUrl;
    public String voteLogFansLevel;
    public String mMaxVoteNumMsg;
    public String mActionText;
    public String mActionUrl;

    public int mMaxVoteNum;
    public int mMaxVoteNumType;
    /**
     * Filled only for type code "1" when mMaxVoteNumType is 2; otherwise 0.
     */
    public int mSameDayMaxMonthVoteNum;
    public int mSameMonthMaxMonthVoteMum;
    public String mToastText24h;
    public String mToastText1m;
    public String helpUrl;
    public int enable;
    public int toadayVote;
    public int voteAll;
    public int allTickethas;
    public int ticketAvallableWX;
    public int ticketAvallableMM;
    public int authorId;
    public int topNum;
    public int commendedCount;
    public int userMonthCount;
    public String userMonthDes;
    public ArrayList<VoteLogItem> voteLogs;
    /**
     * -1 marks that no "BookType" key was read.
     */
    public int fromType = -1;
    public long ThanksAuthorId;
    public String ThanksTips;
    public String ThanksAuthorName;
    public String ThanksAuthorImg;
}
