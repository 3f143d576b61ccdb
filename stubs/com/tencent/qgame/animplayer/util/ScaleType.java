// Stand-in for the VAP animation player (com.tencent.qgame.animplayer, not served): how an
// AnimView fits the animation into itself.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
