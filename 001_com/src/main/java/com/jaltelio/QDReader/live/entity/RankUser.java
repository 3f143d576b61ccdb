/*
 * Anchor data extended with an Amount used for ranking.
 */
package com.jaltelio.QDReader.live.entity;

public class RankUser extends AnchorInfo {
  public int Amount;
}
