/*
 * Holds one process-wide, mutable record of the training tab state: its stage, the limited-free
 * time window, the tab pop-up text and the add-book task result. Callers reach the record only
 * through getInstance, update it with the setters and reset part of it with clear.
 */
package com.jaltelio.QDReader.component.entity.NewUserTraining;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

/**
 * 新用户训练营状态、礼包信息
 */
public class NewUserTrainingInfoItem {
    public static final int STAGE_EMPTY = -1;
    public static final int STAGE_GIFT = 1;
    public static final int STAGE_TASK_UNCOMPLETE = 2;
    public static final int STAGE_TASK_ALL_COMPLETE = 3;
    public static final int STAGE_GRADUATION = 4;

    /**
     * Starts at -1, the same value as STAGE_EMPTY, so a fresh instance and a cleared one report
     * the same stage.
     */
    private int tabStage = -1;

    private long limitedFreeStartTime;
    private long limitedFreeEndTime;
    private String tabPopMessage;

    private int addBookTaskStatus;
    private String addBookTaskAwardStr;

    public static final int RESULTCODE_MISMATCH = 20000009;
    public static final long ADDBOOK_TASK_ID = 100L;


    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily, and JVM class initialization makes that creation happen once.
     */
    private static class NewUserTrainingInfoItemHolder {
        private static final NewUserTrainingInfoItem sInstance = new NewUserTrainingInfoItem();
    }

    public static NewUserTrainingInfoItem getInstance() {
        return NewUserTrainingInfoItemHolder.sInstance;
    }

    private NewUserTrainingInfoItem() {
    }

    public long getLimitedFreeStartTime() {
        return limitedFreeStartTime;
    }

    public void setLimitedFreeStartTime(long limitedFreeStartTime) {
        this.limitedFreeStartTime = limitedFreeStartTime;
    }

    public long getLimitedFreeEndTime() {
        return limitedFreeEndTime;
    }

    public void setLimitedFreeEndTime(long limitedFreeEndTime) {
        this.limitedFreeEndTime = limitedFreeEndTime;
    }

    public void setTabStage(int stage) {
        tabStage = stage;
    }

    public int getTabStage() {
        return tabStage;
    }

    public void setTabPopMessage(String message) {
        tabPopMessage = message;
    }

    public String getTabPopMessage() {
        // When the message is empty, the default string is stored into the field. It then persists until
        // setTabPopMessage replaces it.
        if (StringUtil.isEmpty(tabPopMessage)) {
            tabPopMessage = ApplicationHolder.getApplication().getString(R.string.mianfeikanshufuli);
        }
        return tabPopMessage;
    }

    /**
     * Only the end time, the add-book status and the stage are reset. The start time, the pop-up
     * message and the award string keep their values.
     */
    public void clear() {
        limitedFreeEndTime = 0;
        addBookTaskStatus = 0;
        tabStage = STAGE_EMPTY;
    }

    public boolean isAddBookTaskComplete() {
        // Any positive status counts as complete; 0, the initial and cleared value, does not, and
        // neither does any negative value.
        return addBookTaskStatus > 0;
    }

    public void setAddBookTaskStatus(int addBookTaskStatus) {
        this.addBookTaskStatus = addBookTaskStatus;
    }

    public String getAddBookTaskAwardStr() {
        return StringUtil.nullToEmpty(addBookTaskAwardStr);
    }

    public void setAddBookTaskAwardStr(String addBookTaskAwardStr) {
        this.addBookTaskAwardStr = addBookTaskAwardStr;
    }
}
