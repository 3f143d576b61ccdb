/*
 * Holds fixed integer resource identifiers for animation assets as compile-time constants, which
 * callers pass wherever an animation resource id is expected.
 */
package app.resources;

public final class AnimationIds {
    public static final int chaptercommentlikelottienew=2131755012;
    public static final int qd_loading_red_animation = 2131755018;
    public static final int qd_loading_white_animation = 2131755019;
    public static final int qd_pull_refresh_animation=2131755020;
    public static final int qd_pull_refresh_animation_white=2131755021;
}
