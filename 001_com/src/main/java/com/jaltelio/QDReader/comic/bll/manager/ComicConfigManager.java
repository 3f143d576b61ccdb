/*
 * Keeps a single process-wide ComicPlugin config behind a lazily created singleton that is guarded
 * by double-checked locking. Other classes read shared state such as the barrage cache from it.
 * getConfig returns null until setConfig has been called with a config.
 */
package com.jaltelio.QDReader.comic.bll.manager;

import com.jaltelio.QDReader.comic.app.ComicPlugin;

import java.util.concurrent.atomic.AtomicBoolean;

public class ComicConfigManager {
  private static ComicConfigManager instance;
  private ComicPlugin config;
  private static AtomicBoolean initialized = new AtomicBoolean(false);

  private ComicConfigManager() {
  }

  public static ComicConfigManager getInstance() {
    if (instance == null) {
      synchronized (ComicConfigManager.class) {
        if (instance == null) {
          instance = new ComicConfigManager();
        }
      }
    }
    return instance;
  }

  public ComicPlugin getConfig() {
    return config;
  }

  // The first config is kept; later calls only replace it while it is null
  public void setConfig(ComicPlugin config) {
    if (!initialized.getAndSet(true) || this.config == null) {
      this.config = config;
    }
  }

}
