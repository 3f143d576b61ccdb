package com.jaltelio.QDReader.core.image;

/**
 * The bitmap memory cache under the package that the reader and cover views import; it is the one
 * cache of {@link com.jaltelio.QDReader.core.cache.ImageCache}.
 */
public class ImageCache extends com.jaltelio.QDReader.core.cache.ImageCache {
}
