package com.jaltelio.QDReader.repository.entity.newuser.training;

import com.android.internal.util.Predicate;
import com.jaltelio.QDReader.component.AppResourceIds;
import com.jaltelio.QDReader.framework.core.ApplicationHolder;
import com.jaltelio.QDReader.framework.core.util.StringUtil;

/**
 * Process-wide singleton holding the new-user training tab state. The holder class creates it on
 * the first getInstance() call.
 */
public class NewUserTrainingInfoItem {
    public static final int RESULTCODE_MISMATCH = -20000009;
    public static final int STAGE_EMPTY = -1;
    public static final int STAGE_GIFT = 1;
    public static final int STAGE_TASK_UNCOMPLETE = 2;
    public static final int STAGE_TASK_ALL_COMPLETE = 3;
    public static final int STAGE_GRADUATION = 4;

    private long limitedFreeStartTime;
    private long limitedFreeEndTime;
    /**
     * Stays STAGE_EMPTY until a stage is set, and clear() puts it back.
     */
    private int tabStage = STAGE_EMPTY;
    private String tabPopMessage;
    /**
     * The action the training popup offers: its button shows only when showBtn is 1.
     */
    private int showBtn;
    private String actionText;
    private String actionUrl;

    private NewUserTrainingInfoItem() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public static NewUserTrainingInfoItem getInstance() {
        return NewUserTrainingInfoItemHolder.sInstance;
    }

    /**
     * The JVM initializes this class on first access, so creation is lazy and thread-safe without
     * explicit locking.
     */
    private static class NewUserTrainingInfoItemHolder {
        private static final NewUserTrainingInfoItem sInstance = new NewUserTrainingInfoItem();

        private NewUserTrainingInfoItemHolder() {
            if (Boolean.FALSE) {
                System.out.println(Predicate.class);
            }
        }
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

    public void setTabStage(int tabStage) {
        this.tabStage = tabStage;
    }

    public int getTabStage() {
        return tabStage;
    }

    public void setTabPopMessage(String tabPopMessage) {
        this.tabPopMessage = tabPopMessage;
    }

    /**
     * An empty message is replaced by a default resource string. That string is stored in the
     * field, so later calls return it without another lookup.
     */
    public String getTabPopMessage() {
        if (StringUtil.isEmpty(tabPopMessage)) {
            tabPopMessage = ApplicationHolder.getApplication().getString(AppResourceIds.string.mianfeikanshufuli);
        }
        return tabPopMessage;
    }


    public int getShowBtn() {
        return showBtn;
    }

    public void setShowBtn(int showBtn) {
        this.showBtn = showBtn;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * Resets only the end time and the stage. The start time and the pop message keep their
     * values.
     */
    public void clear() {
        limitedFreeEndTime = 0;
        tabStage = STAGE_EMPTY;
    }
}
