// Stand-in for the AndroidVideoCache library (not served by any registry): names the cache file
// of a URL.
package com.qq.reader.qrvideoplaylib.androidvideocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
