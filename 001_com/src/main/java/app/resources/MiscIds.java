/*
 * Holds two fixed integer resource identifiers as compile-time constants.
 */
package app.resources;

public final class MiscIds {
    public static final int email=2130903040;
    public static final int material_colors=2130903041;
}
