/*
 * A final class holding one compile-time int constant, empty_pic.
 */
package com.ixlefen.readercore;

public final class MipmapRes
{
  public static final int empty_pic = 2131755013;
}
