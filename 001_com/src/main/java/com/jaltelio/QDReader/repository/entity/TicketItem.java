/*
 * Parses a vote-page JSON object into one flat object, with the from argument choosing the layout:
 * "0" reads balances, rank, time, message, limits and a vote log list, and "1" reads month-ticket
 * counts, tips, task info, refusal texts and Gson-mapped activity and video beans. Every layout
 * then reads the help and action links and runs resolveString, which turns the text "null" into
 * "". Any exception is logged and swallowed, so callers can get a partly filled object.
 */
package com.jaltelio.QDReader.repository.entity;

import androidx.annotation.NonNull;

import com.android.internal.util.Predicate;
import com.google.gson.Gson;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtil2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TicketItem {

    /**
     * These start as "" so resolveString can call equals on them, even in layout "1", which never
     * sets time or msg.
     */
    public String time = "";
    public int allTickethas;
    public int ticketAvailableMain; // 主会员余额
    public int ticketAvallableWX;   // 微信余额
    public int ticketAvallableMM;
    public String msg = "";
    public String bookName = "";
    public String authorName = "";
    public long authorId;
    public ArrayList<VoteLogItem> voteLogs = new ArrayList<>();
    /**
     * Stays -1 unless layout "0" finds a BookType key, so -1 marks an absent book type.
     */
    public int fromType = -1;
    public int topNum;
    public int bookTicketCount;
    /**
     * Stays null, not empty, when ExpectTips is missing or empty.
     */
    public ArrayList<String> authorMessageList;
    public int userMonthCount;
    public int enable;
    public String helpUrl;
    public String mActionUrl;
    public String mActionText;
    /**
     * Layout "0" reads MaxVoteCommendNum here and layout "1" reads UserAvailableCount;
     * mMaxVoteNumType is always 2 in layout "1".
     */
    public int maxVoteNum;
    public int mMaxVoteNumType;
    public String mMaxVoteNumMsg;
    public MonthTicketTip monthTicketTip;

    public String authorIcon;
    /**
     * -1 when layout "1" finds no MonthTicketLess key, and 0 in layout "0", which never sets it.
     */
    public int monthTicketLess;

    public int unenableCode;//状态码
    public String unenableMessage;//不可投票的原因提示
    public String unenableBtnText;//不可投票按钮上的文字
    public String unenableActionUrl;//不可投票跳转的链接
    public int bookMonthVoteMaxCount;//本月本书最大可投票数
    public String bookFirstRankTip;//排名第一时显示的提示

    public TicketActivityBean operatingActivityInfo; // 运营活动投票信息
    public TicketVideoBean videoInfo;//投月票视频

    // Month-ticket layout ("1") only.
    public int mCurrentMonthTicketCount; // 本月已得月票
    public int mHasVoteCountLimit;
    public String mTaskTip;
    public String mTaskIcon;
    public String mTaskActionUrl;

    /**
     * A null from or jsonObject throws on first use, and the catch below logs it, so every field
     * keeps its initial value. The opt methods give 0, "" or the stated fallback for a missing key
     * instead of throwing.
     */
    public TicketItem(JSONObject jsonObject, String from) {
        try {
            if (from.equals("0")) {// VoteLog
                enable = jsonObject.optInt("Enable");
                allTickethas = jsonObject.optInt("ticketAvailable");
                /*主会员余额*/
                ticketAvailableMain = jsonObject.optInt("ticketAvailableMain");
                /* 微信余额 */
                ticketAvallableWX = jsonObject.optInt("ticketAvallableWX");
                ticketAvallableMM = jsonObject.optInt("ticketAvallableMM");
                bookName = jsonObject.optString("BookName");
                authorId = jsonObject.optLong("AuthorId", 0);
                authorName = jsonObject.optString("Author");
                if (jsonObject.has("BookType"))
                    fromType = jsonObject.optInt("BookType");
                topNum = jsonObject.optInt("Rank");
                time = jsonObject.optString("Time");
                msg = jsonObject.optString("Msg");

                // Each array element becomes one VoteLogItem, appended in array order; a missing
                // or empty array leaves voteLogs empty.
                JSONArray voteLogsArray = jsonObject.optJSONArray("VoteLogList");
                if (voteLogsArray != null && voteLogsArray.length() > 0) {
                    for (int i = 0; i < voteLogsArray.length(); i++) {
                        VoteLogItem tempVoteLogItem = new VoteLogItem(voteLogsArray.optJSONObject(i));
                        voteLogs.add(tempVoteLogItem);
                    }
                }

                maxVoteNum = jsonObject.optInt("MaxVoteCommendNum");
                mMaxVoteNumMsg = jsonObject.optString("MaxVoteCommendNumMsg");
                mMaxVoteNumType = jsonObject.optInt("MaxVoteCommendNumType");
                Logger.d("TicketItem  mMaxVoteNum :" + maxVoteNum);
                Logger.d("TicketItem  mMaxVoteNumType :" + mMaxVoteNumType);

            } else if (from.equals("1")) {
                bookName = jsonObject.optString("BookName", "");
                authorId = jsonObject.optLong("AuthorId", 0);
                authorName = jsonObject.optString("AuthorName", "");

                // Unlike layout "0", which reads Enable with default 0, a missing CanVote counts
                // as 1.
                enable = jsonObject.optInt("CanVote", 1);

                topNum = jsonObject.optInt("MonthTicketRank");
                bookTicketCount = jsonObject.optInt("MonthTicketCount");
                userMonthCount = jsonObject.optInt("UserMonthCount");
                mCurrentMonthTicketCount = jsonObject.optInt("CurrentMonthTicketCount");
                mHasVoteCountLimit = jsonObject.optInt("HasVoteCountLimit");
                // The three task fields stay null when TaskInfo is absent or is not an object.
                JSONObject taskInfo = jsonObject.optJSONObject("TaskInfo");
                if (taskInfo != null) {
                    mTaskTip = taskInfo.optString("Tip");
                    mTaskIcon = taskInfo.optString("Icon");
                    mTaskActionUrl = taskInfo.optString("ActionUrl");
                }

                monthTicketTip = extractMonthTicketTip(jsonObject);

                // Empty strings are dropped, so ["a", "", "b"] gives a list of "a" and "b".
                JSONArray TipArray = jsonObject.optJSONArray("ExpectTips");
                if (TipArray != null && TipArray.length() > 0) {
                    authorMessageList = new ArrayList<>();
                    for (int i = 0; i < TipArray.length(); i++) {
                        String tempTip = TipArray.optString(i, "");

                        if (!StringUtil2.isEmpty(tempTip)) {
                            authorMessageList.add(tempTip);
                        }
                    }
                }

                maxVoteNum = jsonObject.optInt("UserAvailableCount");
                mMaxVoteNumMsg = jsonObject.optString("MaxVoteMonthNumMsg");
                mMaxVoteNumType = 2;

                Logger.d("TicketItem  mMaxVoteNumType :" + mMaxVoteNumType);

                authorIcon = jsonObject.optString("HeadImage", "");

                monthTicketLess = jsonObject.optInt("MonthTicketLess", -1);

                unenableCode = jsonObject.optInt("CannotCode");
                unenableMessage = jsonObject.optString("CannotMessage", "");
                unenableBtnText = jsonObject.optString("CannotActionText", "");
                unenableActionUrl = jsonObject.optString("CannotActionUrl", "");
                bookMonthVoteMaxCount = jsonObject.optInt("MonthMaxVoteCount", -1);//本月最大可投票数
                bookFirstRankTip = jsonObject.optString("FirstRankTip", "");//本月榜单第一时显示的提示

                // The Activity and VideoInfo objects are turned back into JSON text and mapped by
                // Gson onto bean classes; a Gson failure goes to the catch below and skips the
                // remaining keys and resolveString.
                JSONObject operatingActivityInfo = jsonObject.optJSONObject("Activity");
                if (operatingActivityInfo != null) {
                    this.operatingActivityInfo = new Gson().fromJson(operatingActivityInfo.toString(), TicketActivityBean.class);
                }

                JSONObject jsonVideo = jsonObject.optJSONObject("VideoInfo");//视频
                if (jsonVideo != null && jsonVideo.optString("VideoUrl") != null) {
                    videoInfo = new Gson().fromJson(jsonVideo.toString(), TicketVideoBean.class);
                }
            }
            // Read for every from value, including values other than "0" and "1"; optString gives
            // "" for a missing key but the text "null" for a JSON null, which resolveString then
            // clears.
            helpUrl = jsonObject.optString("HelpUrl");
            mActionUrl = jsonObject.optString("ActionUrl");
            mActionText = jsonObject.optString("ActionText");

            // Must come after all optString reads so that every "null" text gets cleared.
            resolveString();
        } catch (Exception ex) {
            // Parsing stops at the failing key, and fields assigned before it keep their values.
            Logger.exception(ex);
        }
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Turns the literal text "null" into "" in eight string fields. Each of them except
     * mMaxVoteNumMsg must be non-null here, or equals throws.
     */
    private void resolveString() {

        if (this.time.equals("null")) {
            this.time = "";
        }

        if (this.msg.equals("null")) {
            this.msg = "";
        }

        if (this.bookName.equals("null")) {
            this.bookName = "";
        }

        if (this.authorName.equals("null")) {
            this.authorName = "";
        }

        if(this.helpUrl.equals("null")) {
            this.helpUrl = "";
        }

        if(this.mActionUrl.equals("null")) {
            this.mActionUrl = "";
        }

        // The reversed comparison is needed because mMaxVoteNumMsg stays null when from is neither
        // "0" nor "1".
        if("null".equals(this.mMaxVoteNumMsg)) {
            this.mMaxVoteNumMsg = "";
        }

        if(this.mActionText.equals("null")){
            this.mActionText = "";
        }

    }

    /**
     * Returns null when MonthTicketTip is missing or is not a JSON object, so monthTicketTip can
     * be null even in layout "1".
     */
    private MonthTicketTip extractMonthTicketTip(@NonNull JSONObject json) {
        JSONObject jsonObj = json.optJSONObject("MonthTicketTip");

        if (jsonObj != null) {
            return new MonthTicketTip(jsonObj);
        } else {

            return null;
        }

    }
}
