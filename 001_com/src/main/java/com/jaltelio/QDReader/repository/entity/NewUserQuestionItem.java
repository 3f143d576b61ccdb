/*
 * Describes one question of a newcomer reading task: the question text, two options, the answers,
 * and the recommendation and reward details shown around it. Most int fields are public, while the
 * text and book-list fields are private. Every String getter passes its field through
 * StringUtil2.text, and the JSONArray getters hand back the stored array itself.
 */
package com.jaltelio.QDReader.repository.entity;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.core.util.StringUtil2;

import org.json.JSONArray;

/**
 * 新用户看书的问题实体
 */

public class NewUserQuestionItem {

    public long Id; //问题ID
    public int Day; //问题是第几天
    private String Question; //问题题干
    private String OptionA; //答案选项A
    private String OptionB; //答案选项B
    private String Explain; //问题的说明
    public int Answer; //乐于上边当正确答案
    public int UserAnswer; //0表示未回答，1表示回答A,2表示回答B
    public int Type; //新手任务的分类0表示初阶，1表示高阶
    private String LotteryQDCoin; //完成任务之后，所得的币的数量
    private String LotteryExp; //完成任务之后，所得的经验的说明
    private String RecTitle; //完成任务之后，或者完成问题，所推荐的小说或者书籍的说明
    private JSONArray RecBookList; //这个是在前三天，显示请选择A或者B的时候，推荐的书籍列表
    private JSONArray RecBookListA; //完成任务4的时候，显示A之后，推荐的书籍列表
    private JSONArray RecBookListB; //完成任务4的时候，显示B之后，推荐的书籍列表
    public int Channel; //任务的类型，0表示自然量，1表示广点通,2表示自然量投放不同pos,以后所有的就加1就好
    private String Position; //投放广告的前往的广告来源的pos
    public int HasLottery; //2表示是抽奖任务，而且是第二次参与抽奖
    public int Correct; //没有使用，可以忽略
    public int Count; //代表完成任务的人数，多余9999就是用9999+代替

    public NewUserQuestionItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * Read text through these getters rather than the fields, so that StringUtil2.text is applied
     * on every read. The setters store the raw value.
     */
    public String getQuestion() {
        return StringUtil2.text(Question);
    }

    public String getOptionA() {
        return StringUtil2.text(OptionA);
    }

    public String getOptionB() {
        return StringUtil2.text(OptionB);
    }

    public String getExplain() {
        return StringUtil2.text(Explain);
    }

    public String getLotteryQDCoin() {
        return StringUtil2.text(LotteryQDCoin);
    }

    public String getLotteryExp() {
        return StringUtil2.text(LotteryExp);
    }

    public String getRecTitle() {
        return StringUtil2.text(RecTitle);
    }

    /**
     * Only replaces the reference; the array handed in is kept, not copied.
     */
    public void setRecBookList(JSONArray recBookList) {
        RecBookList = recBookList;
    }

    /**
     * Returns the same JSONArray instance that was set, so changes a caller makes to it show up in
     * this item.
     */
    public JSONArray getRecBookList() {
        return RecBookList;
    }

    public JSONArray getRecBookListA() {
        return RecBookListA;
    }

    public JSONArray getRecBookListB() {
        return RecBookListB;
    }

    public String getPosition() {
        return StringUtil2.text(Position);
    }

    /**
     * Setters assign without checks. A null is stored as given, and only the getter passes it on
     * to StringUtil2.text.
     */
    public void setQuestion(String question) {
        Question = question;
    }

    public void setOptionA(String optionA) {
        OptionA = optionA;
    }

    public void setOptionB(String optionB) {
        OptionB = optionB;
    }

    public void setExplain(String explain) {
        Explain = explain;
    }


    public void setLotteryQDCoin(String lotteryQDCoin) {
        LotteryQDCoin = lotteryQDCoin;
    }

    public void setLotteryExp(String lotteryExp) {
        LotteryExp = lotteryExp;
    }


    public void setRecTitle(String recTitle) {
        RecTitle = recTitle;
    }

    public void setRecBookListA(JSONArray recBookListA) {
        RecBookListA = recBookListA;
    }

    public void setRecBookListB(JSONArray recBookListB) {
        RecBookListB = recBookListB;
    }

    public void setPosition(String position) {
        this.Position = position;
    }
}
