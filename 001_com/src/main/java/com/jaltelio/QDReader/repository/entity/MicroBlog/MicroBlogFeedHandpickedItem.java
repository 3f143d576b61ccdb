/*
 * Carries a hand-picked topic entry for the feed; it is filled through setters rather than parsed
 * here. ShowType doubles as the QDCommonItem type through getType. getTitle formats the title
 * according to whether a description is present.
 */
package com.jaltelio.QDReader.repository.entity.MicroBlog;

import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.repository.entity.QDCommonItem;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class MicroBlogFeedHandpickedItem extends QDCommonItem {
    private String Icon;
    private String Title;
    private String Desc;
    private String ActionUrl;
    private String PositionMark;
    private String TailDesc;
    private int ShowType;
    private String Col = "feedtopic";
    private int Pos;

    public String getActionUrl() {
        return ActionUrl;
    }

    public String getDesc() {
        AppMethodBeat.i(141138);
        String res = StringUtils2.isBlank(Desc) ? "" : Desc;
        AppMethodBeat.o(141138);
        return res;
    }

    public String getIcon() {
        AppMethodBeat.i(141136);
        String res = StringUtils2.isBlank(Icon) ? "" : Icon;
        AppMethodBeat.o(141136);
        return res;
    }

    public int getPos() {
        return Pos;
    }

    public String getPositionMark() {
        return PositionMark;
    }

    public int getShowType() {
        return ShowType;
    }

    /**
     * Unlike getDesc and getIcon, this returns the stored value as is, so it is null when unset.
     */
    public String getTailDesc() {
        return TailDesc;
    }

    /**
     * Three cases: a blank title gives an empty string, and a title without a description gives
     * the title alone. With a description, a full-width colon is appended, so Title T and Desc D
     * give T：.
     */
    public String getTitle() {
        AppMethodBeat.i(141137);
        String res;
        if (StringUtils2.isBlank(Title)) {
            res = "";
        } else if (StringUtils2.isBlank(Desc)) {
            res = Title;
        } else {
            res = String.format("%1$s：", Title);
        }
        AppMethodBeat.o(141137);
        return res;
    }

    @Override
    public int getType() {
        AppMethodBeat.i(141142);
        int showType = getShowType();
        AppMethodBeat.o(141142);
        return showType;
    }

    public void setActionUrl(String actionUrl) {
        ActionUrl = actionUrl;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public void setPos(int pos) {
        Pos = pos;
    }

    public void setPositionMark(String positionMark) {
        PositionMark = positionMark;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public void setTailDesc(String tailDesc) {
        TailDesc = tailDesc;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
