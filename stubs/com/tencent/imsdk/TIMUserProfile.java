// Stand-in for the Tencent IM SDK's user profile (com.tencent.imsdk; its IM server cannot be had
// here): one member of a chat group.
package com.tencent.imsdk;

public class TIMUserProfile {

    private String identifier;
    private String nickName;
    private String faceUrl;

    public String getIdentifier() {
        return identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
