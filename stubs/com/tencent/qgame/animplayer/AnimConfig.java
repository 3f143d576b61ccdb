// Stand-in for the VAP animation player: the description of a VAP animation, read from the "vapc"
// box of its MP4 file.
package com.tencent.qgame.animplayer;

public class AnimConfig {

    public int version;
    public int totalFrames;
    public int width;
    public int height;
    public int videoWidth;
    public int videoHeight;
    public int fps;
}
