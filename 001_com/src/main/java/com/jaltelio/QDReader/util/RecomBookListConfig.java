package com.jaltelio.QDReader.util;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class RecomBookListConfig {
    private static RecomBookListConfig instance;

    private int count;
    private String name;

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
}
