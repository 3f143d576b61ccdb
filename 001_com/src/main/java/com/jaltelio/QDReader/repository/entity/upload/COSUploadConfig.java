/*
 * Carries four string values decoded from JSON under the keys Bucket, CosPath, Folder and Sign,
 * and exposes them through plain getters and setters with no checks.
 */
package com.jaltelio.QDReader.repository.entity.upload;

import com.android.internal.util.Predicate;
import com.google.gson.annotations.SerializedName;

public class COSUploadConfig {

    /**
     * The serialized names, not the m-prefixed field names, define the JSON keys, so a field can
     * be renamed freely but changing one of these strings breaks decoding.
     */
    @SerializedName("Bucket")
    protected String mBucket;
    @SerializedName("CosPath")
    protected String mCosPath;
    @SerializedName("Folder")
    protected String mFolder;
    @SerializedName("Sign")
    protected String mSign;

    public COSUploadConfig() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    public String getBucket() {
        return mBucket;
    }

    public void setBucket(String bucket) {
        this.mBucket = bucket;
    }

    public String getCosPath() {
        return mCosPath;
    }

    public void setCosPath(String cosPath) {
        this.mCosPath = cosPath;
    }

    public String getFolder() {
        return mFolder;
    }

    public void setFolder(String folder) {
        this.mFolder = folder;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

}
