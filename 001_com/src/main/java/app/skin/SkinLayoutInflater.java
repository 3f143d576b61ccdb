/*
 * Acts as the layout factory for an activity: while its layouts inflate, each view is created, and
 * the skin-related attributes found in its XML or style are recorded. Views are created first by
 * the AppCompat delegate when the activity is an AppCompatActivity, and otherwise by reflection
 * over cached constructors. Each view with skinnable attributes is stored with a SkinItem in a
 * weak map; the item is applied at once if SkinManager already reports a loaded skin. applySkin
 * later walks the map to restyle every live view. Views styled from code are merged into the same
 * map through applySkinAttr and applySkinAttrs.
 */
package app.skin;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import com.qd.component.skin.attr.SkinAttr;
import com.qd.component.skin.attr.SkinAttrMethodFactory;
import com.qd.component.skin.attr.SkinValue;
import com.jaltelio.QDReader.core.util.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 换肤的View Factory,可以替换View的背景及文字颜色等
 */
public class SkinLayoutInflater implements LayoutInflater.Factory2 {
    /**
     * 查找View类时依次尝试的包名前缀
     */
    private static final String[] PREFIXES = {
            "android.widget.",
            "android.view.",
            "android.webkit."
    };

    /**
     * 缓存View的构造函数
     */
    private static final Map<String, Constructor<? extends View>> constructorCache = new ArrayMap<String, Constructor<? extends View>>();

    /**
     * 创建View的构造函数的参数类型
     */
    private static final Class<?>[] CONSTRUCTOR_SIGNATURE = new Class[]{
            Context.class, AttributeSet.class};

    /**
     * 创建View的构造函数的参数
     */
    private static final Object[] constructorArgs = new Object[2];

    /**
     * Weak so the factory does not keep the activity alive after it is destroyed.
     */
    private WeakReference<Activity> activityRef;

    /**
     * 换肤的View 此map是想在皮肤加载完成后,遍历此map改变View的皮肤
     */
    private Map<View, SkinItem> skinItemMap = new WeakHashMap<View, SkinItem>();

    public SkinLayoutInflater(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * 添加换肤项,已存在该View时合并换肤属性
     */
    private void addSkinItem(SkinItem skinItem) {
        // clearSkinItems sets the map to null, so items added after clearing are dropped.
        if (skinItemMap == null) {
            return;
        }
        // An existing entry for the same view keeps its object and gains the new attributes at the
        // end of its list, so attributes collected from XML and those set from code are both
        // reapplied.
        if (skinItemMap.get(skinItem.getView()) != null) {
            skinItemMap.get(skinItem.getView()).skinAttrs.addAll(skinItem.skinAttrs);
        } else {
            skinItemMap.put(skinItem.getView(), skinItem);
        }
    }

    /**
     * 在默认标签内没有找到class时,尝试在指定标签下去获取class 如果prefix为null，则需在完整的label中获取class
     */
    private View createView2(Context context, String name, String prefix)
            throws ClassNotFoundException, InflateException {
        // The cache is keyed by the bare tag name, not the prefixed class name, so once a prefix
        // has succeeded for "TextView", the other prefixes never reach class loading again.
        Constructor<? extends View> constructor = constructorCache.get(name);

        try {
            if (constructor == null) {
                // Class not found in the cache, see if it's real, and try to add it
                Class<? extends View> clazz = context.getClassLoader().loadClass(
                        prefix != null ? (prefix + name) : name).asSubclass(View.class);
                // Only views with a public (Context, AttributeSet) constructor can be built here;
                // any failure in loading, lookup or construction falls through to the catch and
                // yields null.
                constructor = clazz.getConstructor(CONSTRUCTOR_SIGNATURE);
                constructorCache.put(name, constructor);
            }
            constructor.setAccessible(true);
            // Reads the shared static argument array, which createViewFromTag fills just before
            // this call.
            return constructor.newInstance(constructorArgs);
        } catch (Exception e) {
            // Return null and let the actual LayoutInflater try
            return null;
        }
    }

    /**
     * 根据标签名称普通默认支持的标签内解析,如果没有解析到再到指定标签内去获取View
     *
     * @param name     view的名称
     */
    private View createViewFromTag(Context context, String name, AttributeSet attrs) {
        // A <view class="..."> tag names its real class in the unnamespaced class attribute.
        if (name.equals("view")) {
            name = attrs.getAttributeValue(null, "class");
        }

        try {
            // The argument array is static and shared by all instances, so it is filled per call
            // and emptied in the finally block to avoid holding the context or attributes.
            constructorArgs[0] = context;
            constructorArgs[1] = attrs;

            // A name with no dot is a framework widget; each prefix is tried in order, so "Button"
            // is tried as android.widget.Button first and then android.view.Button. A dotted name
            // is loaded as written.
            if (-1 == name.indexOf('.')) {
                for (int i = 0; i < PREFIXES.length; i++) {
                    final View view = createView2(context, name, PREFIXES[i]);
                    if (view != null) {
                        return view;
                    }
                }
                return null;
            } else {
                return createView2(context, name, null);
            }
        } catch (Throwable t) {
            return null;
        } finally {
            // Don't retain any reference to new View.
            constructorArgs[0] = null;
            constructorArgs[1] = null;
        }
    }

    /**
     * 将需要换肤的View添加到列表
     */
    private void collectSkinAttrs(Context context, AttributeSet attrs, View view) {

        // Stays empty unless an attribute resolves to skin attributes; an empty list means the
        // view is not registered at all.
        List<SkinAttr> skinAttrs = new ArrayList<>();

        for (int i = 0; i < attrs.getAttributeCount(); i++) {

            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);

            // Style values are not visible in the raw attribute set, so the three colors are
            // resolved through the theme from the style instead.
            if ("style".equals(attrName)) {
                // 有style属性的的View
                // 如果有style属性.(如:<Button style="@android:style/Widget.Button"/>),需要从style属性下解析textColor
                // background等属性值
                int[] styleAttrsIds = new int[]{
                        android.R.attr.textColor,
                        android.R.attr.background,
                        SkinResIds.topbar_bg_color};

                // With default style attribute and resource both 0, only the attribute set and its
                // style are consulted; indices 0, 1 and 2 in the reads below follow the order of
                // styleAttrsIds.
                TypedArray a = context.getTheme().obtainStyledAttributes(attrs, styleAttrsIds, 0, 0);
                // -1 is returned when the style does not supply a resource reference for that
                // attribute, which skips the matching block.
                int textColorId = a.getResourceId(0, -1);
                int backgroundId = a.getResourceId(1, -1);
                int topbarColorId = a.getResourceId(2, -1);

                if (textColorId != -1) {
                    List<SkinAttr> textAttrs = SkinAttrMethodFactory.get("textColor", textColorId,
                            context.getResources().getResourceEntryName(textColorId),
                            context.getResources().getResourceTypeName(textColorId));
                    if (textAttrs != null && textAttrs.size() > 0) {
                        skinAttrs.addAll(textAttrs);
                    }
                }

                if (backgroundId != -1) {
                    List<SkinAttr> bgAttrs = SkinAttrMethodFactory.get("background", backgroundId,
                            context.getResources().getResourceEntryName(backgroundId),
                            context.getResources().getResourceTypeName(backgroundId));
                    if (bgAttrs != null && bgAttrs.size() > 0) {
                        skinAttrs.addAll(bgAttrs);
                    }
                }

                if (topbarColorId != -1) {
                    List<SkinAttr> topbarAttrs = SkinAttrMethodFactory.get("topbar_bg_color", topbarColorId,
                            context.getResources().getResourceEntryName(topbarColorId),
                            context.getResources().getResourceTypeName(topbarColorId));
                    if (topbarAttrs != null && topbarAttrs.size() > 0) {
                        skinAttrs.addAll(topbarAttrs);
                    }
                }

                // 当View有style值时,由于style里的颜色等值并未在xml的AttrSet里,所以需当做一个attr处理
                a.recycle();

            } else if (SkinAttrMethodFactory.isSupportedAttr(attrName)
                    && attrValue.startsWith("@") && !"@null".equals(attrValue)) {
                try {
                    // 获取需要替换的资源ID
                    int id = Integer.parseInt(attrValue.substring(1));
                    if (id != 0) {
                        List<SkinAttr> attrs2 = SkinAttrMethodFactory.get(attrName, id,
                                context.getResources().getResourceEntryName(id),
                                context.getResources().getResourceTypeName(id));
                        if (attrs2 != null && attrs2.size() > 0) {
                            skinAttrs.addAll(attrs2);
                        }
                    }
                } catch (NumberFormatException e) {
                    Logger.e("QDSkinInflaterFactory", e.toString());
                }
            }

        }
        // put replaces any earlier entry for this view instead of merging, unlike addSkinItem.
        if (skinAttrs.size() > 0) {
            SkinItem skinItem = new SkinItem();
            skinItem.setView(view);
            skinItem.skinAttrs = skinAttrs;

            if (skinItemMap != null) {
                skinItemMap.put(skinItem.getView(), skinItem);
            }
            // 假如皮肤已经加载完毕,则直接换肤
            if (SkinManager.getInstance().isLoaded()) {
                // Views inflated after the skin has finished loading would otherwise keep their
                // default look until the next full applySkin.
                skinItem.applySkin();
            }
        }
    }

    /**
     * 对所有View换肤
     */
    public void applySkin() {
        Log.d("lin", "skin inflater applySkin");
        try {
            // Any exception during the walk, including one from an attribute's apply, is logged
            // and ends the pass, so later views in the map are not restyled.
            if (skinItemMap.isEmpty())
                return;
            Log.d("lin", "mSkinItemMap.size :" + skinItemMap.size());
            // The keys are weak, so views that have been collected drop out of the map; the null
            // check covers a key cleared during iteration.
            for (View view : skinItemMap.keySet()) {

                if (view == null)
                    continue;
                SkinItem skinItem = skinItemMap.get(view);
                if (skinItem != null) {
                    skinItem.applySkin();
                }
            }
        } catch (Exception e) {

            Log.d("QDSkinInflater", String.valueOf(e));
        }
    }

    /**
     * 清空数据
     */
    public void clearSkinItems() {
        // After this the map is null; applySkin then fails inside its try and only logs, and later
        // items are not recorded.
        skinItemMap.clear();
        skinItemMap = null;
    }

    /**
     * 设置控件
     */
    public void applySkinAttr(Context context, View view, String attrName, int resId) {
        // resId must be a valid resource id, because its entry and type names are looked up before
        // the factory is called.
        List<SkinAttr> skinAttrList = SkinAttrMethodFactory.get(attrName,
                resId,
                context.getResources().getResourceEntryName(resId),
                context.getResources().getResourceTypeName(resId));

        SkinItem skinItem = new SkinItem();
        skinItem.setView(view);
        skinItem.skinAttrs = skinAttrList != null ? skinAttrList : new ArrayList<SkinAttr>();
        // Applied immediately so the view shows the current skin without waiting for a skin
        // switch.
        skinItem.applySkin();

        // 初始化默认也需要加入skinItemMap,方便切换不同的夜间模式时,改变此View
        addSkinItem(skinItem);
    }

    /**
     * 设置多个控制
     */
    public void applySkinAttrs(Context context, View view, List<SkinValue> skinValues) {

        List<SkinAttr> skinAttrs = new ArrayList<>();

        SkinItem skinItem = new SkinItem();
        skinItem.setView(view);

        for (SkinValue skinValue : skinValues) {
            // The value's type field is used as the resource id and its name as the attribute name
            // passed to the factory.
            int resId = skinValue.type;
            String resEnName = context.getResources().getResourceEntryName(resId);
            String resTypeName = context.getResources().getResourceTypeName(resId);
            List<SkinAttr> skinAttrList = SkinAttrMethodFactory.get(skinValue.name,
                    resId,
                    resEnName,
                    resTypeName);

            // Values whose attribute the factory does not return are skipped; the rest are
            // appended in the order of skinValues.
            if (skinAttrList != null) {
                skinAttrs.addAll(skinAttrList);
            }
        }

        skinItem.skinAttrs = skinAttrs;
        skinItem.applySkin();

        // 初始化默认也需要加入skinItemMap,方便切换不同的夜间模式时,改变此View
        addSkinItem(skinItem);
    }

    /**
     * 解析标签
     */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Views opt out with enable="false" in the skin namespace; the default is true. Opted-out
        // views still go through the delegate but are neither created here nor collected.
        boolean enable = attrs.getAttributeBooleanValue("http://schemas.android.com/android/skin", "enable", true);

        View view = null;

        Activity activity = activityRef.get();

        if (activity instanceof AppCompatActivity) {
            // The delegate is tried first so AppCompat widget substitution still happens; its
            // result is kept even when skinning is disabled.
            view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
        }

        if (enable) {// 自己解析并处理
            if (view == null) {
                view = createViewFromTag(context, name, attrs);
            }

            if (view != null) {
                // 有了View,需要将一些控件收集到skinItem类中,以便换肤时直接引用
                collectSkinAttrs(context, attrs, view);
            }
        }

        // null lets the LayoutInflater create the view itself, and such a view is not collected.
        return view;
    }

    /**
     * The factory's work is done by the four-argument overload; returning null here leaves this
     * path to the inflater's default.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return null;
    }

}
