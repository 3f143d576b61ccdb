package com.qq.reader.component.gamedownload.rdm;

/**
 * One step of a game download, for the download statistics: the game, how far it was, what
 * happened and, for failures, the details.
 */
public class Action {
    public static final int START = 1;
    public static final int PAUSE = 2;
    public static final int RESUME = 3;
    public static final int FAIL = 4;
    public static final int SUCCESS = 5;

    private final String name;
    private final String packageName;
    private final int progress;
    private final int type;
    private final String detail;

    public Action(String name, String packageName, int progress, int type, String detail) {
        this.name = name;
        this.packageName = packageName;
        this.progress = progress;
        this.type = type;
        this.detail = detail;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getProgress() {
        return progress;
    }

    public int getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }
}
