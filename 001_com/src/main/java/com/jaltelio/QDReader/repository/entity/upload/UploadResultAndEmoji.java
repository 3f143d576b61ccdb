package com.jaltelio.QDReader.repository.entity.upload;

/**
 * One picked item of a dynamic in the order the user picked it: an uploaded picture (type 2) or
 * an emoji (type 1).
 */
public class UploadResultAndEmoji {

    private int type;
    private UploadImageResult uploadImageResult;
    private EmojiResult emojiResult;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UploadImageResult getUploadImageResult() {
        return uploadImageResult;
    }

    public void setUploadImageResult(UploadImageResult uploadImageResult) {
        this.uploadImageResult = uploadImageResult;
    }

    public EmojiResult getEmojiResult() {
        return emojiResult;
    }

    public void setEmojiResult(EmojiResult emojiResult) {
        this.emojiResult = emojiResult;
    }
}
