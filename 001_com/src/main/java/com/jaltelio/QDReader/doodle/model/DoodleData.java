package com.jaltelio.QDReader.doodle.model;

/**
 * Data kept for one doodle: the time it was made. Subclasses such as ShapeInfo add the shape's
 * own values and compare them on top of this class's equals.
 */
public class DoodleData {
    public long time;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DoodleData)) {
            return false;
        }
        return time == ((DoodleData) obj).time;
    }

    @Override
    public int hashCode() {
        return (int) (time ^ (time >>> 32));
    }
}
