// Stand-in for the Tencent IM (TIM) SDK, old package com.tencent (its IM server cannot be had
// here): how urgently a message is to be delivered.
package com.tencent;

public enum TIMMessagePriority {
    High,
    Normal,
    Low,
    Lowest
}
