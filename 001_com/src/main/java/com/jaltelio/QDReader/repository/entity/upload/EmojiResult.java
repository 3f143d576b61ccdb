package com.jaltelio.QDReader.repository.entity.upload;

/**
 * An emoji picked for a dynamic: it is not uploaded, it goes out by its package and face id and
 * its image urls.
 */
public class EmojiResult {
    public String Thumb;
    public String Image;
    public long FaceId;
    public long PackageId;
    public int Width;
    public int Height;
    public String Text;
}
