package com.jaltelio.QDReader.repository.entity;

/**
 * One voice a book can be listened in. TTSType tells the engine: 1 is the human-narrated audio
 * book (QDBookId is then its audio book id), 100 an online synthetic voice (voiceType names it),
 * 101 the offline engine (SpeakerTypeID and SpeakerPitchID choose the voice). The server's list
 * uses the same keys as the field names.
 */
public class AudioTypeItem {

    public static final int TTS_TYPE_AUDIO_BOOK = 1;
    public static final int TTS_TYPE_ONLINE = 100;
    public static final int TTS_TYPE_OFFLINE = 101;

    public int TTSType;
    public long QDBookId;
    public String SpeakerName;
    public String SpeakerTypeID;
    public String SpeakerPitchID;
    /** The update state of a human-narrated book, as shown beside its name. */
    public String StatusText;
    public int voiceType;
    public boolean isSelect;

    public AudioTypeItem() {
    }

    /**
     * The human-narrated audio book.
     */
    public AudioTypeItem(AudioBookItem audioBookItem, String name, String statusText) {
        this.TTSType = TTS_TYPE_AUDIO_BOOK;
        this.QDBookId = audioBookItem.Adid;
        this.SpeakerName = name;
        this.StatusText = statusText;
    }

    /**
     * An online synthetic voice.
     */
    public AudioTypeItem(int voiceType, String name, long qdBookId) {
        this.TTSType = TTS_TYPE_ONLINE;
        this.voiceType = voiceType;
        this.SpeakerName = name;
        this.QDBookId = qdBookId;
    }

    /**
     * A voice of the offline engine.
     */
    public AudioTypeItem(String speakerTypeId, String speakerPitchId, String name, long qdBookId) {
        this.TTSType = TTS_TYPE_OFFLINE;
        this.SpeakerTypeID = speakerTypeId;
        this.SpeakerPitchID = speakerPitchId;
        this.SpeakerName = name;
        this.QDBookId = qdBookId;
    }

    public int getTTSType() {
        return TTSType;
    }
}
