// The live-show module's message pool: only the contract of an entry the pool keeps, which a
// message and the message queues use. The pool itself, which the live room's chat fills (a
// live-video service, not rebuilt), is not here.
package com.qq.reader.liveshow.model.filter;

public class MessagePool {

    /** An entry of the pool, known by the key the pool gives it. */
    public interface IMessagePoolEntity {
        long obtainEntitiyKey();

        void setEntitiyKey(long key);
    }
}
