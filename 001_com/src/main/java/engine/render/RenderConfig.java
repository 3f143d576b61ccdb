package engine.render;

/**
 * How the EPUB paint context hands text to the canvas and the paint.
 */
public final class RenderConfig {
    /** Draw each run as a String rather than as a char array. */
    public static boolean useStringDraw = false;
    /** Measure runs longer than one character through a reused CharBuffer. */
    public static boolean useCharBuffer = false;

    private RenderConfig() {
    }
}
