/*
 * Collects the fields of one tracking event and turns them into text or a map for posting. A
 * caller fills a nested Builder, then calls buildPage, buildCol or buildClick. Each of these
 * stamps the event name and a numeric event type, then hands back the item. toPostString joins the
 * device and session fields inherited from BaseTrackItem with whichever tracker fields are
 * non-empty, giving one newline-terminated key=value line. toString and toMap expose the same
 * tracker fields in other shapes. isInstantPost lets a consumer choose to send an item at once
 * instead of queuing it.
 */
package com.jaltelio.QDReader.autotracker.bean;

import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.autotracker.listener.HotViewClickListener;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.core.util.PreferenceUtil;

import java.util.HashMap;

public class AutoTrackerItem extends BaseTrackItem {

    private String pn;
    private String pdt;
    private String pdid;
    private String dt;
    private String did;
    private String pos;
    private String button;
    private String col;
    private String chapid;
    private String spdt;
    private String spdid;
    private String algid;
    private String keyword;
    //额外参数
    private String f_one;
    private String f_two;
    private String ex1;
    private String ex2;
    private String ex3;
    private String ex4;
    //默认取青少年模式设置
    private String ex5 = String.valueOf(PreferenceUtil.getInt(ApplicationContext.getInstance(), "SettingTeenagerModeOpen", 0));
    private String abtest;
    private String idfa;


    /**
     * 1 for a page impression, 2 for a column impression, 3 for a click, set only by the Builder's
     * build methods. It stays 0 on an item that was never passed through one of them.
     */
    private int eventType;

    /**
     * Read through isInstantPost. It is not written by toPostString, toString or toMap, so it only
     * steers how a consumer handles the item.
     */
    private boolean instantPost;

    public AutoTrackerItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Wraps exactly one AutoTrackerItem, created in its constructor. Every setter writes straight
     * into it, and each build method returns that same object. Setting more values or calling a
     * second build method after building therefore changes the item already handed out.
     */
    public static final class Builder {

        private AutoTrackerItem autoTrackerItem;

        /**
         * The new item picks up its ex5 default here, at the moment the builder is created.
         */
        public Builder() {
            autoTrackerItem = new AutoTrackerItem();
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }

        /**
         * pn 当前页ID
         *
         * @return
         */
        public Builder setPn(String pn) {
            autoTrackerItem.setPn(pn);
            return this;
        }


        /**
         * pdt 上一级页面的数据类型，枚举
         *
         * @param pdt
         * @return
         */
        public Builder setPdt(String pdt) {
            autoTrackerItem.setPdt(pdt);
            return this;
        }

        /**
         * pdid 上一级页面的数据id
         *
         * @param pdid
         * @return
         */
        public Builder setPdid(String pdid) {
            autoTrackerItem.setPdid(pdid);
            return this;
        }

        /**
         * 当前载体的数据类型，枚举
         *
         * @param dt
         * @return
         */
        public Builder setDt(String dt) {
            autoTrackerItem.setDt(dt);
            return this;
        }

        /**
         * 当前载体的数据id
         *
         * @param did
         * @return
         */
        public Builder setDid(String did) {
            autoTrackerItem.setDid(did);
            return this;
        }

        /**
         * 父容器（列表、书籍等）的数据类型
         *
         * @param spdt
         * @return
         */
        public Builder setSpdt(String spdt) {
            autoTrackerItem.setSpdt(spdt);
            return this;
        }

        /**
         * 父容器的数据id
         *
         * @param spdid
         * @return
         */
        public Builder setSpdid(String spdid) {
            autoTrackerItem.setSpdid(spdid);
            return this;
        }

        /**
         * col 载体所属模块，对要素进行归类
         *
         * @return
         */
        public Builder setCol(String col) {
            autoTrackerItem.setCol(col);
            return this;
        }

        /**
         * 平台或业务方定义的载体位置
         *
         * @param pos
         * @return
         */
        public Builder setPos(String pos) {
            autoTrackerItem.setPos(pos);
            return this;
        }

        /**
         * chapid 章节id
         *
         * @param chapid
         * @return
         */
        public Builder setChapid(String chapid) {
            autoTrackerItem.setChapid(chapid);
            return this;
        }

        /**
         * algid 算法ID
         *
         * @param algid
         * @return
         */
        public Builder setAlgid(String algid) {
            autoTrackerItem.setAlgid(algid);
            return this;
        }

        /**
         * button 载体所承载的功能名称
         *
         * @param btn
         * @return
         */
        public Builder setBtn(String btn) {
            autoTrackerItem.setButton(btn);
            return this;
        }

        /**
         * Emitted by toPostString as "&keyword=" only when non-empty, after idfa and before f_one.
         */
        public Builder setKeyword(String keyword) {
            autoTrackerItem.setKeyword(keyword);
            return this;
        }


        /**
         * Stored in the field f_one and emitted as "&f_one=" only when non-empty.
         */
        public Builder setFOne(String fOne) {
            autoTrackerItem.setF_one(fOne);
            return this;
        }

        public Builder setFTwo(String fTwo) {
            autoTrackerItem.setF_two(fTwo);
            return this;
        }

        /**
         * ex1 扩展字段
         *
         * @param ex1
         * @return
         */
        public Builder setEx1(String ex1) {
            autoTrackerItem.setEx1(ex1);
            return this;
        }

        public Builder setEx2(String ex2) {
            autoTrackerItem.setEx2(ex2);
            return this;
        }


        public Builder setEx3(String ex3) {
            autoTrackerItem.setEx3(ex3);
            return this;
        }


        public Builder setEx4(String ex4) {
            autoTrackerItem.setEx4(ex4);
            return this;
        }


        /**
         * Overrides the preference-derived default from field initialisation. Passing null or ""
         * drops ex5 from toPostString entirely.
         */
        public Builder setEx5(String ex5) {
            autoTrackerItem.setEx5(ex5);
            return this;
        }

        /**
         * abtest 实验参数
         *
         * @param abtest
         * @return
         */
        public Builder setAbtest(String abtest) {
            autoTrackerItem.setAbtest(abtest);
            return this;
        }

        public Builder setIdfa(String idfa) {
            autoTrackerItem.setIdfa(idfa);
            return this;
        }

        /**
         * Only sets the flag returned by isInstantPost, and has no effect on any serialized form.
         */
        public Builder setInstantPost(boolean instantPost) {
            autoTrackerItem.setInstantPost(instantPost);
            return this;
        }

        /**
         * Page and column impressions share the event name "impression". Only eventType (1 here, 2
         * in buildCol) tells them apart.
         */
        public AutoTrackerItem buildPage() {
            autoTrackerItem.setEvent("impression");
            autoTrackerItem.setEventType(1);
            return autoTrackerItem;
        }

        /**
         * Same event name as buildPage but with eventType 2, so a consumer must check eventType to
         * separate column impressions from page impressions.
         */
        public AutoTrackerItem buildCol() {
            autoTrackerItem.setEvent("impression");
            autoTrackerItem.setEventType(2);
            return autoTrackerItem;
        }

        /**
         * The only build method that sets event to "click", together with eventType 3.
         */
        public AutoTrackerItem buildClick() {
            autoTrackerItem.setEvent("click");
            autoTrackerItem.setEventType(3);
            return autoTrackerItem;
        }

    }

    /**
     * Builds one line in the form key=value&key=value, appending values as they are with no
     * encoding in this method. The inherited base fields always come first, followed by tracker
     * fields that are present. For example, with event "click", pn "p1", dt "" and every other
     * tracker field null, the output ends with "&event=click&pn=p1&ex5=0\n", because dt is skipped
     * and ex5 keeps its default.
     */
    public String toPostString() {
        StringBuilder builder = new StringBuilder();
        // Base fields are appended unconditionally, so a null one shows up as the text "null".
        // guid is the only exception: null or empty becomes the literal "NULL". Note the key here
        // is lowercase "logtime", while toMap uses "logTime".
        builder.append("logtime=").append(logTime)
                .append("&qimei=").append(qimei)
                .append("&imei=").append(imei)
                .append("&brand=").append(brand)
                .append("&model=").append(model)
                .append("&osVersion=").append(osVersion)
                .append("&networkType=").append(networkType)
                .append("&clientIp=").append(clientIp)
                .append("&guid=").append(TextUtils.isEmpty(guid) ? "NULL" : guid)
                .append("&userId=").append(userId)
                .append("&platform=").append(platform)
                .append("&version=").append(version)
                .append("&loadSource=").append(loadSource)
                .append("&updateSource=").append(updateSource)
                .append("&pre=").append(pre)
                .append("&event=").append(event);
        // From here on each tracker field is appended only when TextUtils.isEmpty is false, so
        // null and "" both leave the key out altogether. The order of these checks fixes the order
        // of keys in the output.
        if (!TextUtils.isEmpty(pn)) {
            builder.append("&pn=").append(pn);
        }
        if (!TextUtils.isEmpty(pdt)) {
            builder.append("&pdt=").append(pdt);
        }
        if (!TextUtils.isEmpty(pdid)) {
            // The three id fields pdid, did and spdid pass through HotViewClickListener.formatId
            // before being appended. All other values go out as stored.
            builder.append("&pdid=").append(HotViewClickListener.formatId(pdid));
        }
        if (!TextUtils.isEmpty(col)) {
            builder.append("&col=").append(col);
        }
        if (!TextUtils.isEmpty(dt)) {
            builder.append("&dt=").append(dt);
        }
        if (!TextUtils.isEmpty(did)) {
            builder.append("&did=").append(HotViewClickListener.formatId(did));
        }
        if (!TextUtils.isEmpty(pos)) {
            builder.append("&pos=").append(pos);
        }
        if (!TextUtils.isEmpty(button)) {
            builder.append("&button=").append(button);
        }
        if (!TextUtils.isEmpty(chapid)) {
            builder.append("&chapid=").append(chapid);
        }
        if (!TextUtils.isEmpty(spdt)) {
            builder.append("&spdt=").append(spdt);
        }
        if (!TextUtils.isEmpty(spdid)) {
            builder.append("&spdid=").append(HotViewClickListener.formatId(spdid));
        }
        if (!TextUtils.isEmpty(algid)) {
            builder.append("&algid=").append(algid);
        }
        if (!TextUtils.isEmpty(ex1)) {
            builder.append("&ex1=").append(ex1);
        }
        if (!TextUtils.isEmpty(ex2)) {
            builder.append("&ex2=").append(ex2);
        }
        if (!TextUtils.isEmpty(ex3)) {
            builder.append("&ex3=").append(ex3);
        }
        if (!TextUtils.isEmpty(ex4)) {
            builder.append("&ex4=").append(ex4);
        }
        if (!TextUtils.isEmpty(ex5)) {
            builder.append("&ex5=").append(ex5);
        }
        if (!TextUtils.isEmpty(abtest)) {
            builder.append("&abtest=").append(abtest);
        }
        if (!TextUtils.isEmpty(idfa)) {
            builder.append("&idfa=").append(idfa);
        }
        if(!TextUtils.isEmpty(keyword)){
            builder.append("&keyword=").append(keyword);
        }
        if (!TextUtils.isEmpty(f_one)) {
            builder.append("&f_one=").append(f_one);
        }
        if (!TextUtils.isEmpty(f_two)) {
            builder.append("&f_two=").append(f_two);
        }
        // The trailing newline ends the record, so several posted items can be concatenated one
        // per line.
        builder.append("\n");
        return builder.toString();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("pn=").append(pn)
                .append(";pdid=").append(HotViewClickListener.formatId(pdid))
                .append(";pdt=").append(pdt)
                .append(";btn=").append(button)
                .append(";col=").append(col)
                .append(";did=").append(HotViewClickListener.formatId(did))
                .append(";dt=").append(dt)
                .append(";spdid=").append(HotViewClickListener.formatId(spdid))
                .append(";spdt=").append(spdt)
                .append(";pos=").append(pos)
                .append(";algid=").append(algid)
                .append(";keyword=").append(keyword)
                .append(";ex1=").append(ex1)
                .append(";ex2=").append(ex2)
                .append(";ex3=").append(ex3)
                .append(";ex4=").append(ex4)
                .append(";ex5=").append(ex5)
                .append(";abtest=").append(abtest)
                .append(";idfa=").append(idfa)
                .append(";f_one=").append(f_one)
                .append(";f_two=").append(f_two);
        return builder.toString();
    }


    /**
     * Puts every key in the map whether or not its value is null, unlike toPostString, which drops
     * empty tracker fields. It contains no "event" or "chapid" key, and guid is passed raw rather
     * than replaced with "NULL".
     */
    public HashMap<String, String> toMap() {
        HashMap<String, String> params = new HashMap<>();
        params.put("logTime", logTime);
        params.put("qimei", qimei);
        params.put("imei", imei);
        params.put("brand", brand);
        params.put("model", model);
        params.put("osVersion", osVersion);
        params.put("networkType", networkType);
        params.put("clientIp", clientIp);
        params.put("guid", guid);
        params.put("userId", userId);
        params.put("platform", platform);
        params.put("version", version);
        params.put("loadSource", loadSource);
        params.put("updateSource", updateSource);
        params.put("pre", pre);
        params.put("pn", pn);
        params.put("pdid", HotViewClickListener.formatId(pdid));
        params.put("pdt", pdt);
        params.put("did", HotViewClickListener.formatId(did));
        params.put("dt", dt);
        params.put("spdid", HotViewClickListener.formatId(spdid));
        params.put("spdt", spdt);
        params.put("button", button);
        params.put("col", col);
        params.put("pos", pos);
        params.put("algid", algid);
        params.put("keyword", keyword);
        params.put("ex1", ex1);
        params.put("ex2", ex2);
        params.put("ex3", ex3);
        params.put("ex4", ex4);
        params.put("ex5", ex5);
        params.put("abtest", abtest);
        params.put("idfa", idfa);
        params.put("f_one", f_one);
        params.put("f_two", f_two);
        return params;
    }


    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getPdt() {
        return pdt;
    }

    public void setPdt(String pdt) {
        this.pdt = pdt;
    }

    public String getPdid() {
        return pdid;
    }

    public void setPdid(String pdid) {
        this.pdid = pdid;
    }

    public String getCol() {
        return col;
    }

    public void setCol(String col) {
        this.col = col;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getButton() {
        return button;
    }

    /**
     * Backs the Builder's setBtn. The value is serialized under the key "button" in toPostString
     * and toMap, but under "btn" in toString.
     */
    public void setButton(String btn) {
        this.button = btn;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getChapid() {
        return chapid;
    }

    public void setChapid(String chapid) {
        this.chapid = chapid;
    }

    public String getSpdt() {
        return spdt;
    }

    public void setSpdt(String spdt) {
        this.spdt = spdt;
    }

    public String getSpdid() {
        return spdid;
    }

    public void setSpdid(String spdid) {
        this.spdid = spdid;
    }

    public String getAlgid() {
        return algid;
    }

    public void setAlgid(String algid) {
        this.algid = algid;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getF_one() {
        return this.f_one;
    }

    public void setF_one(String f_one) {
        this.f_one = f_one;
    }

    public String getF_two() {
        return this.f_two;
    }

    public void setF_two(String f_two) {
        this.f_two = f_two;
    }

    public String getEx1() {
        return ex1;
    }

    public void setEx1(String ex1) {
        this.ex1 = ex1;
    }

    public String getEx2() {
        return ex2;
    }

    public void setEx2(String ex2) {
        this.ex2 = ex2;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEx3() {
        return ex3;
    }

    public String getEx4() {
        return ex4;
    }

    public void setEx3(String ex3) {
        this.ex3 = ex3;
    }

    public void setEx4(String ex4) {
        this.ex4 = ex4;
    }

    public void setEx5(String ex5) {
        this.ex5 = ex5;
    }

    public void setAbtest(String abtest) {
        this.abtest = abtest;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setInstantPost(boolean instantPost) {
        this.instantPost = instantPost;
    }


    //当前行为上报状态，需要立即上报
    public boolean isInstantPost() {
        return instantPost;
    }
}
