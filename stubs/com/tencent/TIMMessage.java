// Stand-in for the Tencent IM (TIM) SDK, old package com.tencent (its IM server cannot be had
// here): a chat message.
package com.tencent;

public class TIMMessage {
}
