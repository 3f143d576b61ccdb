package com.jaltelio.QDReader.component.entity;

import com.jaltelio.QDReader.repository.entity.QDFansUserValue;

import org.json.JSONObject;

/**
 * The current user's fan info for one book: the user-fans-value answer as QDFansUserValue reads
 * it, under the names the fans bar (ui.view.QDFanciBottomView) uses: the fan level and its name,
 * the avatar, the place in the book's fans rank (0 when not ranked), the fan value and the text
 * that tells how far the next level is.
 */
public class FanciInfo extends QDFansUserValue {
    public int level;
    public String levelName;
    public String avatarUrl;
    public int rank;
    public int fanciValue;
    public String description;

    public FanciInfo(JSONObject json) {
        super(json);
        level = FansRank;
        levelName = RankName;
        avatarUrl = HeadImageUrl;
        rank = Rank;
        fanciValue = Amount;
        description = RankUpgradeDesc;
    }
}
