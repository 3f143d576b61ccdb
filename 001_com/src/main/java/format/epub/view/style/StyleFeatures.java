package format.epub.view.style;

/**
 * Whether a word mark's own CSS is honoured for box metrics, font size and alignment. Each
 * feature is on unless switched off.
 */
public final class StyleFeatures {
    /**
     * One switchable feature.
     */
    public static final class Feature {
        private volatile boolean enabled = true;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static final Feature metricsFeature = new Feature();
    public static final Feature fontSizeFeature = new Feature();
    public static final Feature alignFeature = new Feature();

    private StyleFeatures() {
    }
}
