// The live-show module's entry of a live room's rank list. No caller reads a field of it, so it
// declares none.
package com.qq.reader.liveshow.model;

public class RankItem {
}
