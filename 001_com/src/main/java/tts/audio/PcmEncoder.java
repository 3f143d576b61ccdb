package tts.audio;

/**
 * PCM类型的编码器
 */
public abstract class PcmEncoder {
    protected int sampleRate;
    protected int channelCount;

    // the third argument is accepted but not stored
    public PcmEncoder(int sampleRate,
                      int channelCount,
                      int defaultChannels) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
    // 默认声道数，可配置
    public static int defaultChannelCount = 2;
    // 需要初始化
    public abstract void reset();
    //喂数据
    public abstract void feed(byte[] pcmArray);

    public abstract byte[] toBytes();

}
