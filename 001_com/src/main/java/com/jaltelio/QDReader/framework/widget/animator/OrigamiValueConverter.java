package com.jaltelio.QDReader.framework.widget.animator;

/**
 * Converts Origami tension and friction to the spring's own units; the conversion is handed on to
 * the served spring library (com.facebook.rebound).
 */
public class OrigamiValueConverter {

    public static double tensionFromOrigamiValue(double origamiValue) {
        return com.facebook.rebound.OrigamiValueConverter.tensionFromOrigamiValue(origamiValue);
    }

    public static double frictionFromOrigamiValue(double origamiValue) {
        return com.facebook.rebound.OrigamiValueConverter.frictionFromOrigamiValue(origamiValue);
    }
}
