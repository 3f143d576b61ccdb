package com.jaltelio.QDReader.framework.widget.animator;

import com.facebook.rebound.BouncyConversion;

/**
 * Turns speed and bounciness into Origami tension and friction (com.facebook.rebound's bouncy
 * conversion does the work).
 */
public class BounceConverter {
    private final BouncyConversion conversion;

    public BounceConverter(double speed, double bounciness) {
        conversion = new BouncyConversion(bounciness, speed);
    }

    public double getTension() {
        return conversion.getBouncyTension();
    }

    public double getFriction() {
        return conversion.getBouncyFriction();
    }
}
