/*
 * Builds Android drawables and color state lists at runtime by walking compiled XML resources with
 * XmlResourceParser, and resolves colors and plain drawables through SkinManager2. loadDrawable is
 * the entry point: non-XML resources go straight to SkinManager2, while XML ones go to
 * loadXmlDrawable, which dispatches on the root tag to parseShapeDrawable or
 * parseSelectorDrawable. Selectors recurse into loadXmlDrawable for referenced drawables and parse
 * inline shapes in place. All parse methods share one parser cursor: each starts at the parser's
 * current event and leaves it where it stopped. Attribute strings are turned into values by
 * parseColor, parseDimension and parseResourceId.
 */
package app.skin;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.jaltelio.QDReader.core.util.DensityUtil;
import com.jaltelio.QDReader.core.util.Logger;
import com.jaltelio.QDReader.core.util.StringUtils2;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class SkinDrawableUtil {
  /**
   * Maps a gradient angle in degrees to one of the eight GradientDrawable orientations, or returns
   * null. Example: 405 % 360 = 45, which gives BL_TR; 30 fails the multiple-of-45 check and gives
   * null. A negative multiple such as -90 stays -90 after %, matches no case and also gives null.
   */
  private static GradientDrawable.Orientation angleToOrientation(int angle) {
    angle = angle % 360;
    if (angle % 45 != 0) {
      return null;
    }
    GradientDrawable.Orientation result = null;
    switch (angle) {
      case 0:
        result = GradientDrawable.Orientation.LEFT_RIGHT;
        break;
      case 45:
        result = GradientDrawable.Orientation.BL_TR;
        break;
      case 90:
        result = GradientDrawable.Orientation.BOTTOM_TOP;
        break;
      case 135:
        result = GradientDrawable.Orientation.BR_TL;
        break;
      case 180:
        result = GradientDrawable.Orientation.RIGHT_LEFT;
        break;
      case 225:
        result = GradientDrawable.Orientation.TR_BL;
        break;
      case 270:
        result = GradientDrawable.Orientation.TOP_BOTTOM;
        break;
      case 315:
        result = GradientDrawable.Orientation.TL_BR;
        break;
      default:
        break;
    }
    return result;
  }

  /**
   * Calls getInstance first and ignores its return, then reads the color for id from
   * SkinManager2's static getColor.
   */
  public static int getColor(int id) {
    SkinManager2.getInstance();
    return SkinManager2.getColor(id);
  }

  /**
   * A value starting with '#' goes to Color.parseColor, so "#FF0000" gives 0xFFFF0000. Anything
   * else is treated as an '@' resource id and looked up in SkinManager2. Any failure, including a
   * null string or a bad id, is printed and yields 0, so despite the throws clause nothing escapes
   * this method.
   */
  public static int parseColor(String colorStr) throws Exception {
    int color = 0;
    try {
      if (colorStr.startsWith("#")) {
        color = Color.parseColor(colorStr);
      } else {
        int colorId = parseResourceId(colorStr);
        color = SkinManager2.getColor(colorId);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return color;
  }

  /**
   * Rebuilds a color selector resource as a ColorStateList with one state per item; the parser is
   * closed in the finally block on every path.
   */
  public static ColorStateList getColorStateList(Context context, int id) throws Exception {
    XmlResourceParser parser = context.getResources().getXml(id);
    try {
    int type = parser.getEventType();
    String tagName = "";
    // Skips leading events, such as START_DOCUMENT, that have no name, so the loop stops on the
    // root start tag with type still holding that event.
    while (type != XmlResourceParser.END_DOCUMENT) {
      tagName = parser.getName();
      if (!TextUtils.isEmpty(tagName)) {
        break;
      }
      type = parser.next();
    }
    ColorStateList mPkgColorStateList = null;
    if (tagName.equals("selector")) {
      ArrayList<Integer> colorList = new ArrayList<>();
      ArrayList<Integer> stateList = new ArrayList<>();
      // Starts from the root event left by the loop above and scans every remaining start tag for
      // item elements.
      while (type != XmlResourceParser.END_DOCUMENT) {
        //get the color's state set
        if (type == XmlPullParser.START_TAG) {
          String name = parser.getName();
          int attrCount = parser.getAttributeCount();
          if (name.equals("item") && attrCount > 0) {
            // The state is reset for each item, so state attributes never carry over from one item
            // to the next.
            boolean stateValue = false;
            int stateResId = 0;
            for (int i = 0; i < attrCount; i++) {

              //get the color  attribute
              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);
              // Only the last state_ attribute of an item is kept. A "true" value stores the
              // android attr id; a "false" value later becomes its negative, which ColorStateList
              // reads as "state must be off".
              if (attrName.startsWith("state_")) {
                stateResId = context.getResources().getIdentifier(attrName, "attr", "android");
                stateValue = Boolean.parseBoolean(attrValue);
              }

              // A color is paired with whatever state has been read so far, so a state attribute
              // that comes after color in the attribute order is not applied, and an item with no
              // state gets 0.
              if (attrName.equals("color")) {
                colorList.add(parseColor(attrValue));
                stateList.add(stateValue ? stateResId : -stateResId);
              }
            }
          }
        }
        type = parser.next();
      }

      // The two lists grow together, one entry per color attribute, so they are normally the same
      // length; an empty selector returns null.
      if (colorList.size() > 0 && stateList.size() > 0 && colorList.size() == stateList.size()) {
        int[][] states = new int[stateList.size()][1];
        for (int i = 0; i < stateList.size(); i++) {
          states[i][0] = stateList.get(i);
        }
        int[] intcolor = new int[stateList.size()];
        for (int i = 0; i < colorList.size(); i++) {
          intcolor[i] = colorList.get(i);
        }
        mPkgColorStateList = new ColorStateList(states, intcolor);
      }
    }
    return mPkgColorStateList;
    } finally {
      parser.close();
    }
  }

  public static Drawable getDrawable(int id) {
    return SkinManager2.getInstance().getDrawable(id);
  }

  /**
   * 根据指定的resId，加载Drawable。
   * 如果是Shape一类的Drawable资源资源，直接生成Shape。
   * 如果是一般的Drawable，交由getDrawable
   */
  public static Drawable loadDrawable(Context context, int resId) {
    // The check and the load share one try block, so any exception falls back to SkinManager2's
    // drawable for the same id.
    Drawable drawable = null;
    try {
      if (isBitmapResource(context, resId)) {
        drawable = SkinManager2.getInstance().getDrawable(resId);
      } else {
        drawable = loadXmlDrawable(context, resId);
      }
    } catch (Exception e) {
      e.printStackTrace();
      drawable = SkinManager2.getInstance().getDrawable(resId);
    }

    return drawable;
  }

  /**
   * Truncates toward zero, so "12.7" gives 12 and "-1.5" gives -1.
   */
  private static int parseFloatToInt(String value) {
    float v = Float.parseFloat(value);
    return (int) v;
  }

  /**
   * When shapeId is 0, a fresh GradientDrawable is built from every supported tag. Otherwise the
   * skinned drawable for shapeId is fetched and cast, and only solid, stroke and gradient are
   * applied on top of it, because the other tags are guarded by isNew.
   */
  private static Drawable parseShapeDrawable(Context context, XmlResourceParser parser, int shapeId)
      throws Exception {
    int type = parser.getEventType();
    boolean stop = false;

    GradientDrawable shape = null;
    boolean isNew;
    if (shapeId == 0) {
      shape = new GradientDrawable();
      isNew = true;
    } else {
      shape = (GradientDrawable) SkinManager2.getInstance().getDrawable(shapeId);
      isNew = false;
    }
    while (type != XmlPullParser.END_DOCUMENT) {
      switch (type) {
        case XmlPullParser.END_TAG:
          // Stopping at the closing shape tag leaves the cursor there, which lets
          // parseSelectorDrawable carry on with the rest of an item after an inline shape.
          if (parser.getName().equals("shape")) {
            stop = true;
          }
          break;
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          int attrCount = parser.getAttributeCount();
          if (isNew && name.equals("shape")) {
            int shapeShapeId = 0;
            for (int i = 0; i < attrCount; i++) {

              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);

              if (attrName.equals("shape")) {
                // Compiled XML stores the shape enum as a number string, so it passes through
                // parseResourceId as a plain integer, for example "0" for a rectangle.
                shapeShapeId = parseResourceId(attrValue);
                shape.setShape(shapeShapeId);
              }
            }
          }
          if (name.equals("solid")) {
            int color = 0;
            for (int i = 0; i < attrCount; i++) {
              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);
              if (attrName.equals("color")) {
                color = parseColor(attrValue);
                shape.setColor(color);
              }
            }
          }
          if (name.equals("stroke")) {
            int width = 0;
            int color = 0;
            for (int i = 0; i < attrCount; i++) {
              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);
              if (attrName.equals("width")) {
                width = parseDimension(attrValue, context);
              } else if (attrName.equals("color")) {
                color = parseColor(attrValue);
              }
            }
            // Applied even when width or color is missing, in which case the missing value is 0.
            shape.setStroke(width, color);
          }
          if (isNew && name.equals("corners")) {
            float radius = -1;
            float[] radius8 = new float[8];
            for (int i = 0; i < attrCount; i++) {
              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);
              // Every corners attribute is parsed as a dimension before its name is checked, so a
              // value that cannot be parsed throws even for an attribute that is then ignored.
              int value = parseDimension(attrValue, context);
              if (attrName.equals("radius")) {
                radius = parseDimension(attrValue, context);
              } else if (attrName.equals("topLeftRadius")) {
                // setCornerRadii takes x and y radii for each corner in the order top-left,
                // top-right, bottom-right, bottom-left, so each corner fills two slots.
                radius8[0] = radius8[1] = value;
              } else if (attrName.equals("topRightRadius")) {
                radius8[2] = radius8[3] = value;
              } else if (attrName.equals("bottomRightRadius")) {
                radius8[4] = radius8[5] = value;
              } else if (attrName.equals("bottomLeftRadius")) {
                radius8[6] = radius8[7] = value;
              }
            }

            // A radius attribute overrides the per-corner values; with none of these attributes,
            // all eight radii stay 0.
            if (radius >= 0) {
              shape.setCornerRadius(radius);
            } else {
              shape.setCornerRadii(radius8);
            }
          }
          if (isNew && name.equals("size")) {
            int width = 0;
            int height = 0;
            for (int i = 0; i < attrCount; i++) {
              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);
              if (attrName.equals("width")) {
                width = parseDimension(attrValue, context);
              } else if (attrName.equals("height")) {
                height = parseDimension(attrValue, context);
              }
            }
            shape.setSize(width, height);
          }
          if (isNew && name.equals("padding")) {
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            for (int i = 0; i < attrCount; i++) {
              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);
              if (attrName.equals("left")) {
                left = parseDimension(attrValue, context);
              } else if (attrName.equals("right")) {
                right = parseDimension(attrValue, context);
              } else if (attrName.equals("bottom")) {
                bottom = parseDimension(attrValue, context);
              } else if (attrName.equals("top")) {
                top = parseDimension(attrValue, context);
              }
            }
            // GradientDrawable.setPadding exists only from API 29, so padding is dropped on older
            // devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
              shape.setPadding(left, top, right, bottom);
            }
          }
          if (name.equals("gradient")) {
            int startcolor = 0;
            int centercolor = 0;
            boolean hascenter = false;
            int endcolor = 0;
            float centerX = -1;
            float centerY = -1;
            for (int i = 0; i < attrCount; i++) {
              String attrName = parser.getAttributeName(i);
              String attrValue = parser.getAttributeValue(i);
              if (attrName.equals("startColor")) {
                startcolor = parseColor(attrValue);
              } else if (attrName.equals("centerColor")) {
                centercolor = parseColor(attrValue);
                hascenter = true;
              } else if (attrName.equals("endColor")) {
                endcolor = parseColor(attrValue);
              } else if (attrName.equals("angle")) {
                // Fractional angles are truncated before the mapping, and an unmapped angle leaves
                // the current orientation unchanged.
                int angle = parseFloatToInt(attrValue);
                GradientDrawable.Orientation orientation = angleToOrientation(angle);
                if (orientation != null) {
                  shape.setOrientation(orientation);
                }
              } else if (attrName.equals("centerX")) {
                centerX = Float.parseFloat(attrValue);
              } else if (attrName.equals("centerY")) {
                centerY = Float.parseFloat(attrValue);
              } else if (attrName.equals("gradientRadius")) {
                shape.setGradientRadius(parseDimension(attrValue, context));
              } else if (attrName.equals("type")) {
                shape.setGradientType(parseResourceId(attrValue));
              } else if (attrName.equals("useLevel")) {
                shape.setUseLevel(Boolean.parseBoolean(attrValue));
              }
            }
            // Centers default to -1 and are applied if either one is given, so giving only centerX
            // passes -1 for centerY.
            if (centerX >= 0 || centerY >= 0) {
              shape.setGradientCenter(centerX, centerY);
            }
            // centerColor is included only when it was present, which gives three colors instead
            // of two.
            shape.setColors(hascenter ? new int[]{
                startcolor,
                centercolor,
                endcolor
            } : new int[]{
                startcolor,
                endcolor
            });
          }
          break;
      }

      if (stop) {
        break;
      }
      type = parser.next();
    }

    return shape;
  }

  public static int parseResourceId(String colorId) throws Exception {
    if (colorId.startsWith("@")) {
      colorId = colorId.substring(1);
    }
    int id = Integer.parseInt(colorId);
    return id;
  }

  /**
   * References are resolved through getDimensionPixelOffset. px values are used as they are, while
   * dp and dip are truncated to whole dp before DensityUtil converts them to pixels. A string that
   * matches none of the forms returns 0.
   */
  public static int parseDimension(String value, Context context) throws Exception {
    int result = 0;
    if (value.startsWith("@")) {
      int id = parseResourceId(value);
      result = context.getResources().getDimensionPixelOffset(id);
    } else {
      if (value.endsWith("px")) {
        value = value.substring(0, value.length() - 3);
        result = parseFloatToInt(value);
      } else if (value.endsWith("dp")) {
        value = value.substring(0, value.length() - 3);
        int dpValue = parseFloatToInt(value);
        result = DensityUtil.dpToPx(dpValue);
      } else if (value.endsWith("dip")) {
        value = value.substring(0, value.length() - 4);
        int dpValue = parseFloatToInt(value);
        result = DensityUtil.dpToPx(dpValue);
      } else if (StringUtils2.isAllDigits(value)) {
        result = parseFloatToInt(value);
      }
    }
    return result;
  }

  /**
   * Builds a StateListDrawable from a selector resource; id is used only when a layer-list is
   * found.
   */
  private static Drawable parseSelectorDrawable(Context context, XmlResourceParser parser, int id)
      throws Exception {
    int type = parser.getEventType();
    boolean stop = false;
    StateListDrawable stateListDrawable = new StateListDrawable();
    Drawable drawable = null;
    // stateResId is reset to -1 at each item start, but stateValue and drawable are not reset
    // between items.
    int stateResId = -1;
    boolean stateValue = false;
    while (type != XmlPullParser.END_DOCUMENT) {
      switch (type) {
        case XmlPullParser.END_TAG:
          if (parser.getName().equals("item")) {
            if (drawable != null) {
              int[] attrs = null;
              // Only a resolved attr id above zero becomes a one-state set. Otherwise the drawable
              // is added with an empty set, which matches any state.
              if (stateResId > 0) {
                attrs = new int[] { stateValue ? stateResId : -stateResId };
                stateListDrawable.addState(attrs, drawable);
              } else {
                attrs = new int[] {};
                stateListDrawable.addState(attrs, drawable);
              }
            } else {
              Logger.e("packllSkinUtil", "add state null" + stateResId + ", statueValue = " + stateValue + " drawable ==" + (drawable == null));
            }
          }
          break;
        case XmlPullParser.START_TAG:
          String name = parser.getName();
          int attrCount = parser.getAttributeCount();
          if (name.equals("item")) {
            stateResId = -1;
            if (attrCount > 0) {
              for (int i = 0; i < attrCount; i++) {
                String attrName = parser.getAttributeName(i);
                String attrValue = parser.getAttributeValue(i);
                if (attrName.startsWith("state_")) {
                  // As with colors, only the last state_ attribute of an item is kept.
                  stateResId = context.getResources().getIdentifier(attrName, "attr", "android");
                  stateValue = Boolean.parseBoolean(attrValue);
                } else if (attrName.equals("drawable")) {
                  // Colors become a ColorDrawable directly. Anything else is taken as a drawable
                  // id and loaded through loadXmlDrawable, which recurses into shapes and
                  // selectors.
                  if (SkinDrawableUtil.isColorValue(context, attrValue)) {
                    Logger.e("packllSkinUtil", "get color drawable = " + attrValue);
                    drawable = new ColorDrawable(parseColor(attrValue));
                  } else {
                    int drawableId = parseResourceId(attrValue);
                    drawable = loadXmlDrawable(context, drawableId);
                  }
                }
              }
            } else {
              stateResId = -1;
            }
          } else if (name.equals("layer-list")) {
            // Parsing is abandoned here, and the whole skinned drawable for id is fetched and cast
            // instead of the partly built one.
            stateListDrawable = (StateListDrawable) SkinManager2.getInstance().getDrawable(id);
            stop = true;
            Logger.e("packllSkinUtil", "selector has layer-list !!!");
          } else if (name.equals("shape")) {
            // Parses an inline shape child as a new shape. The call consumes events up to the
            // closing shape tag, so the item's end tag is the next one handled.
            drawable = parseShapeDrawable(context, parser, 0);
          }
          break;
      }

      if (stop) {
        break;
      }
      type = parser.next();
    }
    stateListDrawable.getState();
    return stateListDrawable;
  }

  private static Drawable loadXmlDrawable(Context context, int resId) throws Exception {
    Drawable drawable = null;

    // Moves the cursor to the root start tag before dispatching, because both parse methods begin
    // from the parser's current event.
    XmlResourceParser parser = context.getResources().getXml(resId);
    int type = parser.getEventType();
    String tagName = "";
    while (type != XmlResourceParser.END_DOCUMENT) {
      tagName = parser.getName();
      if (!TextUtils.isEmpty(tagName)) {
        break;
      }
      type = parser.next();
    }

    try {
      if (tagName.equals("shape")) {
        drawable = parseShapeDrawable(context, parser, resId);
      } else if (tagName.equals("selector")) {
        drawable = parseSelectorDrawable(context, parser, resId);
      } else {
        // Any other root tag is handed to SkinManager2 unchanged.
        drawable = SkinManager2.getInstance().getDrawable(resId);
      }
    } finally {
      parser.close();
    }

    return drawable;
  }

  /**
   * getValueForDensity with density 0 and resolveRefs true puts the resource file path in string,
   * and XML files return false. If there is no string, toString throws, and loadDrawable then
   * falls back to SkinManager2.
   */
  public static boolean isBitmapResource(Context context, int resId) throws Exception {
    TypedValue typedValue = obtainTypedValue();
    context.getResources().getValueForDensity(resId, 0, typedValue, true);
    if (typedValue.string.toString().endsWith(".xml")) {
      return false;
    }
    return true;
  }

  /**
   * Accepts "#RRGGBB" or "#AARRGGBB" by length alone, or an '@' reference whose value resolves to
   * an int color type. Any other form, and any exception, gives false.
   */
  private static boolean isColorValue(Context context, String colorValue) {
    try {
      if ((colorValue.startsWith("#")) &&
          (colorValue.length() == 7 ||
              colorValue.length() == 9)) {
        return true;
      } else if (colorValue.startsWith("@")) {
        int colorId = SkinDrawableUtil.parseResourceId(colorValue);
        TypedValue tv = obtainTypedValue();
        context.getResources().getValueForDensity(colorId, 0, tv, true);
        Logger.i("packllSkinUtil", "judge color file = " + tv.toString());
        if (tv.type == TypedValue.TYPE_INT_COLOR_RGB8
            || tv.type == TypedValue.TYPE_INT_COLOR_ARGB8
            || tv.type == TypedValue.TYPE_INT_COLOR_ARGB4
            || tv.type == TypedValue.TYPE_INT_COLOR_RGB4) {
          return true;
        } else {
          return false;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * lock guards the handoff of cachedValue between threads.
   */
  private final static Object lock = new Object();
  private static TypedValue cachedValue = new TypedValue();

  /**
   * The first caller takes the cached instance and leaves null in its place, so later calls each
   * allocate a new TypedValue. The lock makes sure no two callers receive the same cached object.
   */
  private static TypedValue obtainTypedValue() {
    TypedValue value = null;
    synchronized (lock) {
      if (cachedValue != null) {
        value = cachedValue;
        cachedValue = null;
      }
    }
    if (value != null) {
      return value;
    } else {
      value = new TypedValue();
      return value;
    }
  }
}
