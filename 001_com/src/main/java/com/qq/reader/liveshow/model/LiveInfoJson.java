// The live-show module's record of one live room in the list answer (LiveListInfo's recordList).
// No caller reads a field of it, so it declares none.
package com.qq.reader.liveshow.model;

public class LiveInfoJson {
}
