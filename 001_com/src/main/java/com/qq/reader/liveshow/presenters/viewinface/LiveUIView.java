// The live-show module's base view contract of a live screen. No caller calls a member of the base
// itself, so it declares none.
package com.qq.reader.liveshow.presenters.viewinface;

public interface LiveUIView {
}
