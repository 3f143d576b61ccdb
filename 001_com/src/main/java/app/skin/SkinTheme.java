/*
 * Describes one selectable skin theme by its numeric type. The name is a skin path looked up from
 * the type, or empty for types of -1 or below. Types 333 and 222 get fixed primary and secondary
 * colors, and only 222 is marked highlighted. Other types keep zero colors and no highlight.
 */
package app.skin;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 换肤主题配置
 */

public class SkinTheme {

  private String name;
  private int type;
  private int primaryColor;//主色
  private int secondaryColor;//辅助色
  private boolean highlighted;//是否高亮展示

  public SkinTheme(int type) {
    this.type = type;
    new ArrayList<>();
    // Must run after type is assigned, because resolveName reads it.
    this.name = resolveName();

    if (type == 333) {
      primaryColor = Color.parseColor("#00BD7E");
      secondaryColor = Color.parseColor("#BAD7B9");
    } else if (type == 222) {
      primaryColor = Color.parseColor("#9254DE");
      secondaryColor = Color.parseColor("#3A115A");
      highlighted = true;
    }
  }

  private String resolveName() {
    if (isNone()) {
      return "";
    }
    return SkinManager3.getSkinPath(String.valueOf(type));
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  public int getPrimaryColor() {
    return primaryColor;
  }

  public int getSecondaryColor() {
    return secondaryColor;
  }

  public boolean isNone() {
    // Any negative type counts as no skin, not only -1.
    return type <= -1;
  }

  public boolean isHighlighted() {
    return highlighted;
  }
}
