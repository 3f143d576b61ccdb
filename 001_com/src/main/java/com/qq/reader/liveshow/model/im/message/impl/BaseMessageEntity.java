/*
 * Base for chat message entities kept in the message pool. It holds the sender given at
 * construction, optional text content, and a numeric key. The pool writes the key through
 * setEntitiyKey and reads it back through obtainEntitiyKey.
 */
package com.qq.reader.liveshow.model.im.message.impl;

import androidx.annotation.NonNull;

import com.android.internal.util.Predicate;
import com.qq.reader.liveshow.model.MySelfInfo;
import com.qq.reader.liveshow.model.filter.MessagePool;
import com.qq.reader.liveshow.model.im.message.IMessageEntity;
import com.qq.reader.liveshow.model.im.message.SenderProfile;

public abstract class BaseMessageEntity implements MessagePool.IMessagePoolEntity, IMessageEntity {
    private String mContent;
    private SenderProfile mSender;
    /**
     * Stays 0 until setEntitiyKey assigns a value.
     */
    private long poolKey;

    private BaseMessageEntity() {
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    /**
     * The sender must not be null, because isMySelf calls getId on it.
     */
    public BaseMessageEntity(@NonNull SenderProfile sender) {
        mSender = sender;
        if (Boolean.FALSE) {
            System.out.println(Predicate.class);
        }
    }

    @Override
    public SenderProfile obtainSenderProfile() {
        return mSender;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public boolean isMySelf() {
        String who = mSender.getId();
        String myid = MySelfInfo.getInstance().getId();
        // Calling equals on myid means a missing local id gives false instead of throwing; a
        // sender whose id is null also gives false.
        return myid != null && myid.equals(who);
    }

    @Override
    public long obtainEntitiyKey() {
        return poolKey;
    }

    @Override
    public void setEntitiyKey(long poolKey) {
        this.poolKey = poolKey;
    }
}
