/*
 * Concrete DoodleBase for DoodleText shapes, created with or without a ShapeInfo snapshot.
 */
package com.jaltelio.QDReader.doodle.model;

import com.jaltelio.QDReader.doodle.element.DoodleText;

public class DoodleHandler extends DoodleBase {
    public DoodleHandler(final DoodleText doodle) {
        super(doodle);
    }

    public DoodleHandler(final DoodleText doodle, final ShapeInfo data) {
        super(doodle, data);
    }
}
