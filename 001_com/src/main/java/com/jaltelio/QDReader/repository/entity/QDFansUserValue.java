/*
 * Holds one row of a fan ranking: rank, affinity level and amount, daily gain, distance to the
 * next level, upgrade texts, league data, tags and an activity URL. The JSON constructor fills
 * every field except UserId from keys of the same name, with the tags read from "TitleInfoList". A
 * separate no-argument constructor leaves fields for callers to set, and isLeagueMaster classifies
 * the league type.
 */
package com.jaltelio.QDReader.repository.entity;

import android.text.TextUtils;

import com.jaltelio.QDReader.config2.ReaderConfigHolder;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONObject;

public class QDFansUserValue{

    public long UserId;
    public int Rank;                    //界面显示编号（第几行）
    public String NickName;             //用户昵称
    public int FansRank;               //好感度等级
    public String RankName;             //好感度描述
    public int Amount;                 //好感度
    public String HeadImageUrl;         //头像
    public long NewAdd;                  //今日增加的
    public String NewAddDesc;             //今日增加好感的描述
    public long DValue;                  //当前距离下一等级的数值
    public String MonthUpgradeDesc;         //月升阶到什么等级
    public String RankUpgradeDesc;          //还差多少好感升多少级
    public String DaShangDesc;            //打赏描述
    public int UpgradeExp;                //升阶经验
    public String UpgradeName;              //升阶等级名称
    public String UpgradeDesc;          //当前等级描述
    public List<UserTag> UserTagList;

    public int LeagueRank;
    public int LeagueType;

    /**
     * Leaves every field at its Java default: numbers 0, and strings and UserTagList null.
     */
    public QDFansUserValue(){}

    /**
     * True for exactly five LeagueType codes: 5, 6, 7, 70 and 71; 0, the value left when the key
     * is absent, gives false.
     */
    public boolean isLeagueMaster() {
        return LeagueType == 5 || LeagueType == 6 || LeagueType == 7 || LeagueType == 71 || LeagueType == 70;
    }

    /**
     * An ordinary instance field despite sitting between methods; only the JSON constructor sets
     * it.
     */
    public String MetalActionUrl;       //粉条活动跳转url

    /**
     * The opt getters return 0 or an empty string for missing keys, so a sparse object still
     * yields a usable row without exceptions.
     */
    public QDFansUserValue(JSONObject jsonObject){
        AppMethodBeat.i(136587);
        Rank = jsonObject.optInt("Rank");
        NickName = jsonObject.optString("NickName");
        FansRank = jsonObject.optInt("FansRank");
        RankName = jsonObject.optString("RankName");
        Amount = jsonObject.optInt("Amount");
        HeadImageUrl = jsonObject.optString("HeadImageUrl");
        NewAdd = jsonObject.optLong("NewAdd");
        NewAddDesc = jsonObject.optString("NewAddDesc");
        DValue = jsonObject.optLong("DValue");
        MonthUpgradeDesc = jsonObject.optString("MonthUpgradeDesc");
        RankUpgradeDesc = jsonObject.optString("RankUpgradeDesc");
        DaShangDesc = jsonObject.optString("DaShangDesc");
        UpgradeExp = jsonObject.optInt("UpgradeExp");
        UpgradeName = jsonObject.optString("UpgradeName");
        UpgradeDesc = jsonObject.optString("UpgradeDesc");
        LeagueRank = jsonObject.optInt("LeagueRank");
        LeagueType = jsonObject.optInt("LeagueType");
        MetalActionUrl = jsonObject.optString("MetalActionUrl");

        UserTagList = UserTag.parseFromJSONArray(jsonObject.optJSONArray("TitleInfoList"));
        if (ReaderConfigHolder.getConfig().getUserId() != 0){
            String customHeadUrl = ReaderConfigHolder.getConfig().getCustomHeadUrl();
            if (!TextUtils.isEmpty(customHeadUrl)){
                HeadImageUrl = customHeadUrl;
            }
        }
        AppMethodBeat.o(136587);
    }

}
