/*
 * Builds one ranking-list entry from a server JSON object and answers what the screen needs from
 * it: its name, the sub-ranking list, the selected sub-ranking, an action kind and whether a
 * red-dot or flag badge is visible. The constructor fills the sub-item list and two optional
 * SpecialEffect slots. isShow decides visibility from an effect's show type, and for show type "1"
 * it reads a timestamp stored under "rank_show_reddot" plus the id, so the badge appears once per
 * day. resetRedDot writes that timestamp and clears the in-memory flags. After that, this instance
 * reports the badge hidden, and so does a new instance built on the same day.
 */
package com.jaltelio.QDReader.repository.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.PreferenceUtils;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.util.DateUtil;
import com.jaltelio.QDReader.repository.util.GsonUtil;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingListItem {
    private int id;
    private String name;
    /**
     * Starts empty rather than null, so the sub-item getters work when the JSON has no "SubItems"
     * array.
     */
    private List<RankingListSubItem> subRankingList = new ArrayList();
    /**
     * Defaults to the first sub-item. It is not bounds-checked on assignment; getSelectedSubItem
     * does the range check on every read.
     */
    private int selectedSubIndex = 0;
    private int groupID = 0;
    /**
     * Marked transient, so Gson and Java serialization skip it and it comes back with the default
     * value, not the computed one.
     */
    private transient boolean showReddot = true;
    private boolean showFlag = true;
    private String tips;
    private SpecialEffect redDotEffect;
    private SpecialEffect flagEffect;
    private String previousActionUrl;

    /**
     * The annotation only matters when Gson builds this object. The JSON constructor parses
     * "TabList" itself through GsonUtil.parseList and replaces this initial empty list with that
     * result.
     */
    @SerializedName("TabList")
    List<RankSubTabItem> mRankSubTabItems = new ArrayList();

    public RankingListItem(JSONObject jsonObject) {
        AppMethodBeat.i(143889);
        if (jsonObject != null) {
            // Missing keys fall back to the given defaults: 0 for the ids and "" for the strings.
            this.id = jsonObject.optInt("DefaultTopId", 0);
            this.name = jsonObject.optString("Name", "");
            this.mRankSubTabItems = GsonUtil.parseList(jsonObject.optString("TabList"), RankSubTabItem.class);
            this.previousActionUrl = jsonObject.optString("ActionUrl", "");
            this.tips = jsonObject.optString("Tips", "");
            this.groupID = jsonObject.optInt("GroupId", 0);
            int i;
            int length;
            if (jsonObject.has("SubItems")) {
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("SubItems");
                    length = jsonArray == null ? 0 : jsonArray.length();
                    for (i = 0; i < length; i++) {
                        // The six-argument sub-item constructor is used so that each entry's
                        // "ActionUrl" is read; its trailing "" is not used. If an element is not
                        // an object, getJSONObject throws, the catch below logs it, and the items
                        // added before that index are kept.
                        this.subRankingList.add(new RankingListSubItem(jsonArray.getJSONObject(i), "TopId", "Name", "Desc", "ActionUrl", ""));
                    }
                } catch (JSONException e) {
                    Logger.exception(e);
                }
            }


            if (jsonObject.has("SpecialEffects")) {
                try {
                    JSONArray jsonArray = jsonObject.optJSONArray("SpecialEffects");
                    length = jsonArray == null ? 0 : jsonArray.length();
                    for (i = 0; i < length; i++) {
                        JSONObject vJSONObject = jsonArray.getJSONObject(i);

                        // Entries with an empty or missing EffectType are skipped. Types other
                        // than "1" and "2" build an effect that is then dropped. A later entry of
                        // the same type overwrites an earlier one.
                        String effectType = vJSONObject.optString("EffectType");
                        if (!TextUtils.isEmpty(effectType)) {
                            SpecialEffect effect = new SpecialEffect(
                                    effectType,
                                    vJSONObject.optString("ShowType"),
                                    vJSONObject.optString("Text")
                            );


                            switch (effectType) {
                                case "1": {
                                    this.redDotEffect = effect;
                                    // The show decision is computed once here. isShowRedDot and
                                    // isShowFlag call isShow again, so an entry needs both this
                                    // flag and a fresh check to be visible.
                                    boolean show = isShow(this.redDotEffect);
                                    this.showReddot = show;
                                    break;
                                }
                                case "2": {
                                    this.flagEffect = effect;
                                    boolean show = isShow(this.flagEffect);
                                    this.showFlag = show;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.exception(e);
                }
            }
        }
        AppMethodBeat.o(143889);
    }

    public int getGroupID() {
        return this.groupID;
    }

    /**
     * Show type "2" is always visible. Show type "1" is visible when no timestamp is stored (0 or
     * less) or when the stored one is on a different day. Example: stored yesterday at 23:00, now
     * today at 08:00 gives true; stored today at 07:00 gives false. Null effects and any other
     * show type give false. The red dot and the flag share one preference key per id.
     */
    private boolean isShow(SpecialEffect specialEffect) {
        AppMethodBeat.i(143899);
        if (specialEffect == null) {
            AppMethodBeat.o(143899);
            return false;
        } else if (TextUtils.equals("2", specialEffect.getShowType())) {
            AppMethodBeat.o(143899);
            return true;
        } else if (TextUtils.equals("1", specialEffect.getShowType())) {
            boolean flag = false;
            long ms = PreferenceUtils.getLong(ApplicationContext.getInstance(), "rank_show_reddot" + this.id, 0);
            if (ms <= 0 || !DateUtil.isSameDay(System.currentTimeMillis(), ms)) {
                flag = true;
            }
            AppMethodBeat.o(143899);
            return flag;
        } else {
            AppMethodBeat.o(143899);
            return false;
        }
    }

    public String getActionUrl() {
        return this.previousActionUrl;
    }

    public SpecialEffect getFlagEffect() {
        return this.flagEffect;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        AppMethodBeat.i(143890);
        // Blank names, including null, come back as "", so callers never get null here.
        String name = StringUtils2.isBlank(this.name) ? "" : this.name;
        AppMethodBeat.o(143890);
        return name;
    }

    public List<RankSubTabItem> getRankSubTabItems() {
        return this.mRankSubTabItems;
    }

    public SpecialEffect getRedDotEffect() {
        return this.redDotEffect;
    }

    public int getSelectedSubIndex() {
        return selectedSubIndex;
    }

    public RankingListSubItem getSelectedSubItem() {
        AppMethodBeat.i(143891);
        // Any index outside 0 to size-1 yields null. For example, with 3 sub-items, an index of 3
        // or -1 returns null. The selected-item getters below turn that null into "" or 0.
        if (this.selectedSubIndex <= -1 || this.selectedSubIndex >= this.subRankingList.size()) {
            AppMethodBeat.o(143891);
            return null;
        }
        RankingListSubItem item = this.subRankingList.get(this.selectedSubIndex);
        AppMethodBeat.o(143891);
        return item;
    }

    public String getSelectedSubItemActionUrl() {
        AppMethodBeat.i(143895);
        RankingListSubItem item = getSelectedSubItem();
        String actionUrl = item == null ? "" : item.getActionUrl();
        AppMethodBeat.o(143895);
        return actionUrl;
    }

    public String getSelectedSubItemDesc() {
        AppMethodBeat.i(143896);
        RankingListSubItem item = getSelectedSubItem();
        String desc;
        if (item == null) {
            desc = "";
        } else {
            desc = item.getDesc();
            // If the description is empty, the sub-item's raw name field is used instead of its
            // description.
            if (TextUtils.isEmpty(desc)) {
                desc = item.name;
            }
        }
        AppMethodBeat.o(143896);
        return desc;
    }

    public int getSelectedSubItemId() {
        AppMethodBeat.i(143894);
        RankingListSubItem item = getSelectedSubItem();
        int id = item == null ? 0 : item.getId();
        AppMethodBeat.o(143894);
        return id;
    }

    public String getSelectedSubItemName() {
        AppMethodBeat.i(143893);
        RankingListSubItem item = getSelectedSubItem();
        String name = item == null ? "" : item.getName();
        AppMethodBeat.o(143893);
        return name;
    }

    public ArrayList<String> getSubItemNames() {
        AppMethodBeat.i(143892);
        ArrayList<String> arrayList = new ArrayList();
        // Keeps the list order, so index i in the result matches the index given to
        // setSelectedSubIndex. Blank names become "".
        for (int i = 0; i < (this.subRankingList == null ? 0 : this.subRankingList.size()); i++) {
            arrayList.add(this.subRankingList.get(i).getName());
        }
        AppMethodBeat.o(143892);
        return arrayList;
    }

    public String getTips() {
        return this.tips;
    }

    public boolean isShowFlag() {
        AppMethodBeat.i(143898);
        // Once resetRedDot clears showFlag, this returns false without touching preferences.
        // Otherwise it reads the stored timestamp again on each call.
        if (!this.showFlag) {
            AppMethodBeat.o(143898);
            return false;
        }
        boolean isShow = isShow(this.flagEffect);
        AppMethodBeat.o(143898);
        return isShow;
    }

    public boolean isShowRedDot() {
        AppMethodBeat.i(143897);
        if (!this.showReddot) {
            AppMethodBeat.o(143897);
            return false;
        }
        boolean isShow = isShow(this.redDotEffect);
        AppMethodBeat.o(143897);
        return isShow;
    }

    public void resetRedDot() {
        AppMethodBeat.i(143900);
        // Only show-type "1" effects that are currently visible count here. Show-type "2" effects
        // are left alone and stay visible.
        boolean reddot = this.redDotEffect != null
                && TextUtils.equals("1", this.redDotEffect.getShowType())
                && isShowRedDot();
        boolean flag = this.flagEffect != null
                && TextUtils.equals("1", this.flagEffect.getShowType())
                && isShowFlag();
        // A single timestamp write covers both badges, because they share the same per-id key.
        if (reddot || flag) {
            // 控制是否每天首次展示。把当前时间保存在本地
            PreferenceUtils.setLong(ApplicationContext.getInstance(), "rank_show_reddot" + this.id, System.currentTimeMillis());
        }
        if (reddot) {
            this.showReddot = false;
        }
        if (flag) {
            this.showFlag = false;
        }
        AppMethodBeat.o(143900);
    }

    /**
     * The checks run in priority order. Example: ActionUrl "x" with 3 sub-items gives 3; ActionUrl
     * "x" with 1 sub-item gives 1; a blank ActionUrl with 2 sub-items gives 2; a blank ActionUrl
     * with 0 or 1 sub-items gives 0.
     */
    public int getActionType() {
        AppMethodBeat.i(143901);
        if (!StringUtils2.isBlank(this.previousActionUrl)
                && this.subRankingList != null && this.subRankingList.size() > 1) {
            AppMethodBeat.o(143901);
            return 3;
        }
        if (!StringUtils2.isBlank(this.previousActionUrl)) {
            AppMethodBeat.o(143901);
            return 1;
        }
        if (this.subRankingList != null && this.subRankingList.size() > 1) {
            AppMethodBeat.o(143901);
            return 2;
        }
        AppMethodBeat.o(143901);
        return 0;
    }


    public void setRankSubTabItems(List<RankSubTabItem> list) {
        this.mRankSubTabItems = list;
    }

    /**
     * Out-of-range values are accepted; the selected-item getters then return null, "" or 0.
     */
    public void setSelectedSubIndex(int i) {
        this.selectedSubIndex = i;
    }
}
