package app.module.extra;

/**
 * Settings of the extra module: the level set by the Application once the user modules start.
 */
public class ModuleSettings {

    private static volatile int level;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static int getLevel() {
        return level;
    }
}
