package com.jaltelio.QDReader.walloffer.widget.slidr;

/**
 * Builds a {@link SlidrConfig}. Sliding is off until enable() is called; an edge size of 0 lets a
 * touch anywhere start it.
 */
public class SlidrConfigBuilder {
  private final SlidrConfig config = new SlidrConfig();

  public SlidrConfigBuilder position(SlidrPosition position) {
    config.position = position;
    return this;
  }

  public SlidrConfigBuilder listener(SlidrListener listener) {
    config.listener = listener;
    return this;
  }

  public SlidrConfigBuilder enable() {
    config.enabled = true;
    return this;
  }

  public SlidrConfigBuilder edgeSize(int edgeSizePx) {
    config.edgeSize = edgeSizePx;
    return this;
  }

  public SlidrConfig build() {
    return config;
  }
}
