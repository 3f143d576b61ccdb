/*
 * Pairs a doodle shape with optional DoodleData. The one-argument constructor leaves data null, so
 * getData returns null, and onDataChanged is an empty hook that subclasses may override.
 */
package com.jaltelio.QDReader.doodle.model;

import com.jaltelio.QDReader.doodle.element.DoodleShape;

public abstract class DoodleBase implements DoodleCallback {
    DoodleShape doodle;
    DoodleData data;

    public DoodleBase(final DoodleShape doodle) {
        this.doodle = doodle;
    }

    public DoodleShape getDoodle() {
        return doodle;
    }

    public DoodleData getData() {
        return data;
    }

    public void onDataChanged(final DoodleData data) {}

    public DoodleBase(final DoodleShape doodle, final DoodleData data) {
        this.doodle = doodle;
        this.data = data;
    }
}
