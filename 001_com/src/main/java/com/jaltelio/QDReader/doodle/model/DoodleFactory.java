/*
 * Process-wide singleton that wraps text doodles in DoodleHandler objects, optionally capturing
 * their current ShapeInfo.
 */
package com.jaltelio.QDReader.doodle.model;

import com.jaltelio.QDReader.doodle.element.DoodleShape;
import com.jaltelio.QDReader.doodle.element.DoodleText;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class DoodleFactory {
    private static volatile DoodleFactory instance;

    private DoodleFactory() {}

    /**
     * Double-checked locking on the volatile field creates at most one instance, even when it is
     * first called from several threads.
     */
    public static DoodleFactory getInstance() {
        AppMethodBeat.i(119076);
        if (null == instance) {
            synchronized (DoodleFactory.class) {
                if (null == instance) {
                    instance = new DoodleFactory();
                }
            }
        }
        DoodleFactory doodleFactory = instance;
        AppMethodBeat.o(119076);
        return doodleFactory;
    }

    /**
     * Returns null for null or non-DoodleText input. With redoEnable set, the handler also stores
     * shape.getShapeInfo() as its data; without it, the handler's data stays null.
     */
    public DoodleBase createDoodle(final DoodleShape doodle, final boolean redoEnable) {
        AppMethodBeat.i(119081);
        if (null != doodle && doodle instanceof DoodleText) {
            DoodleText shape = (DoodleText) doodle;
            if (redoEnable) {
                DoodleHandler doodleHandler =
                        new DoodleHandler(shape, shape.getShapeInfo());
                AppMethodBeat.o(119081);
                return doodleHandler;
            }
            DoodleHandler doodleHandler = new DoodleHandler(shape);
            AppMethodBeat.o(119081);
            return doodleHandler;
        }
        AppMethodBeat.o(119081);
        return null;
    }
}
