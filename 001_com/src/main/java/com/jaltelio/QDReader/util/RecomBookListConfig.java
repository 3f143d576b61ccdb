package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecomBookListConfig {
    private static RecomBookListConfig instance;

    private int count;
    private String name;
    // Whether the book list's label can be edited (1) and the tip shown beside it, as the server
    // sends them with the list's basic info.
    private int showLabel;
    private String labelMsg;

    public static RecomBookListConfig getInstance() {
        AppMethodBeat.i(7367);
        if (instance == null) {
            instance = new RecomBookListConfig();
        }
        RecomBookListConfig recomBookListConfig = instance;
        AppMethodBeat.o(7367);
        return recomBookListConfig;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowLabel(int showLabel) {
        this.showLabel = showLabel;
    }

    public int getTagEditableFlag() {
        return showLabel;
    }

    public void setLabelMsg(String labelMsg) {
        this.labelMsg = labelMsg;
    }

    public String getTagToast() {
        return labelMsg;
    }
}
