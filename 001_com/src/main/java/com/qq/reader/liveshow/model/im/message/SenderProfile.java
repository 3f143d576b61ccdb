// The live-show module's sender of a chat message: the sender's id, name, avatar, author id and
// permission level, as the chat sets and shows them.
package com.qq.reader.liveshow.model.im.message;

public class SenderProfile {

    private String id;
    private String nickName;
    private String avatar;
    private long authorId;
    private int permissionsLevel;

    public String getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public SenderProfile setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getAuthorId() {
        return authorId;
    }

    public SenderProfile setAuthorId(long authorId) {
        this.authorId = authorId;
        return this;
    }

    public SenderProfile setPermissionsLevel(int permissionsLevel) {
        this.permissionsLevel = permissionsLevel;
        return this;
    }
}
