// Stand-in for the embedded danmaku engine's CachingPolicy: the drawing-cache policy a DanmakuContext holds (this stand-in caches nothing).
package com.jaltelio.component.danmaku.mode.android;

public class CachingPolicy {

    public static final CachingPolicy POLICY_DEFAULT = new CachingPolicy();
}
