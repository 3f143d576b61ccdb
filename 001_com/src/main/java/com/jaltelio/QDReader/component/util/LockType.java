package com.jaltelio.QDReader.component.util;

/**
 * The "type" of a downloaded chapter file: DEFAULT is plain content (also what a file without a
 * type reads as), FOCK is content locked with the Fock key that FockUtil unlocks. Other types are
 * not readable here.
 */
public enum LockType {
    DEFAULT(0),
    FOCK(1);

    private final int type;

    LockType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
