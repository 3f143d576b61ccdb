// Stand-in for the Tencent IM (TIM) SDK, old package com.tencent (its IM server cannot be had
// here): the kind of an element of a message.
package com.tencent;

public enum TIMElemType {
    Invalid,
    Text,
    Image,
    Sound,
    Custom,
    GroupTips
}
