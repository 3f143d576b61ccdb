/*
 * Preloads the images a mid-page model refers to. Reflection collects every String field marked
 * @YWMidPageImageCache from the page data, from each widget's data and background images, and from
 * the page background images. Each URL is fetched from the ParamManager image provider, and
 * non-background bitmaps are saved in YWMidPageManager under their URL. The page background for
 * the current day or night mode is scaled to the screen and saved under a size-based key. Screen
 * size, night mode and the provider are all read from ParamManager at call time.
 */
package com.ixlefen.midpage.util

import android.graphics.Bitmap
import android.text.TextUtils
import com.ixlefen.midpage.entity.YWMidPageImageCache
import com.ixlefen.midpage.entity.YWMidPageModel
import com.ixlefen.midpage.image.ParamManager
import java.lang.reflect.Field

/**
 * 中插主数据预加载工具类-包含一些主要方法
 *
 */
class YWMidPagePreloadUtils {

    companion object {

        /**
         * 获取中插主数据实体中的图片Url域（全量）的缓存
         * @param midPage
         */
        @JvmStatic
        fun preLoadMidPageAllImages(midPage: YWMidPageModel.MidPageItem2) {
            // 1. 非背景图片Url
            val imageUrls: List<String> = getMidPageImageUrls(midPage)
            // 2. 背景图片Url
            val backgroundUrls: List<String> = getMidPageBackgroundUrls(midPage)
            // 3. 缓存处理
            preloadBitmapsByUrls(imageUrls, true)
            // Page background bitmaps are fetched but not saved under their raw URL; only the
            // screen-sized copy made in the next step is stored.
            preloadBitmapsByUrls(backgroundUrls, false)
            // 按屏幕尺寸处理背景图
            cropMidPageBackgroundForFullScreen(midPage)
        }

        /**
         * 中插背景图按屏幕尺寸处理并缓存
         * @param midPage 中插实体
         */
        private fun cropMidPageBackgroundForFullScreen(midPage: YWMidPageModel.MidPageItem2?){
            midPage ?: return
            val screenWidth: Int = ParamManager.getInstance().pageParam.screen.width
            val screenHeight: Int = ParamManager.getInstance().pageParam.screen.height

            // 裁剪处理
            val normalUrl: String = midPage.data.backgroundImages.normal
            // An empty normal URL ends the method here, before the dark image is looked at.
            if (TextUtils.isEmpty(normalUrl)) return
            var bitmap: Bitmap? =
                ParamManager.getInstance().imageProvider.getBitmap(normalUrl)
            // In day mode only the normal image is scaled. A null or recycled bitmap from the
            // provider, or from the scaler, skips the save.
            if (!ParamManager.getInstance().pageParam.isNightMode && bitmap != null && !bitmap.isRecycled) {
                bitmap = BitmapScaler.scale(bitmap, screenWidth, screenHeight)
                if (bitmap != null && !bitmap.isRecycled) {
                    // The key includes the screen width and height, so a different screen size
                    // maps to a different entry.
                    val saveKey: String = MidPageImageLoader.buildScaledKey(normalUrl, screenWidth, screenHeight)
                    YWMidPageManager.INSTANCE.saveImageBitmap(saveKey, bitmap)
                }
            }

            // 夜晚模式
            val darkUrl: String = midPage.data.backgroundImages.dark
            if (TextUtils.isEmpty(darkUrl)) return
            // The dark image is fetched, scaled and saved only in night mode, with the same null
            // and recycled checks as the normal image.
            if (ParamManager.getInstance().pageParam.isNightMode) {
                var darkBitmap: Bitmap? =
                    ParamManager.getInstance().imageProvider.getBitmap(darkUrl)
                if (darkBitmap != null && !darkBitmap.isRecycled) {
                    darkBitmap = BitmapScaler.scale(darkBitmap, screenWidth, screenHeight)
                    if (darkBitmap != null && !darkBitmap.isRecycled) {
                        val saveKey: String = MidPageImageLoader.buildScaledKey(darkUrl, screenWidth, screenHeight)
                        YWMidPageManager.INSTANCE.saveImageBitmap(saveKey, darkBitmap)
                    }
                }
            }
        }

        /**
         * 获取@YWMidPageImageCache注解域Url的field属性值
         */
        private fun getFieldValueByFieldName(fieldName: String, `object`: Any): String? {
            var fieldValue: String? = null
            try {
                val field: Field = `object`.javaClass.getDeclaredField(fieldName)
                //设置对象的访问权限，保证对private的属性的访问
                field.isAccessible = true
                // A missing field, a non-String value or a null value all fail here and land in
                // the catch, so the method returns null.
                val cacheField = field.get(`object`) as String
                fieldValue = cacheField
            } catch (ignore: Exception) {
            }
            return fieldValue
        }

        /**
         * 获取背景图片Url域
         * @param midPage 中插主数据实体
         * @return List<String>
         */
        private fun getMidPageBackgroundUrls(midPage: YWMidPageModel.MidPageItem2?): List<String> {
            val urls = ArrayList<String>()
            if (null != midPage) {
                // Only fields declared on BackgroundImages itself are searched, not fields
                // inherited from a parent class.
                val backgroundClz = YWMidPageModel.Data.BackgroundImages::class.java
                val backgroundObj: YWMidPageModel.Data.BackgroundImages = midPage.data.backgroundImages
                urls.addAll(getPreloadImageUrls(backgroundClz, backgroundObj))
            }
            return urls
        }

        /**
         * 获取全量图片域
         * @param midPage 中插主数据实体
         * @return List<String>
         */
        private fun getMidPageImageUrls(midPage: YWMidPageModel.MidPageItem2?): List<String> {
            val urls = ArrayList<String>()
            if (null != midPage) {
                val maskClz = YWMidPageModel.Data::class.java
                val maskObj: YWMidPageModel.Data = midPage.data
                // Page data fields come first. Then, for each widget, its data fields and its
                // background image fields are added. All of these go to the list that is saved
                // under raw URLs; the page-level background images are gathered separately by
                // getMidPageBackgroundUrls.
                urls.addAll(getPreloadImageUrls(maskClz, maskObj))
                // 弹窗图片等
                for (i in 0 until midPage.widgets.size) {
                    // 弹窗的图片
                    val widgetMaskClz = YWMidPageModel.Data::class.java
                    val widgetMaskObj: YWMidPageModel.Data = midPage.widgets[i].data
                    urls.addAll(getPreloadImageUrls(widgetMaskClz, widgetMaskObj))
                    // 弹窗的背景图
                    val widgetBackgroundClz = YWMidPageModel.Data.BackgroundImages::class.java
                    val widgetBackgroundObj: YWMidPageModel.Data.BackgroundImages = midPage.widgets[i].data.backgroundImages
                    urls.addAll(getPreloadImageUrls(widgetBackgroundClz, widgetBackgroundObj))
                }
            }
            return urls
        }

        /**
         * 根据反射获取@YWMidPageImageCache域的URL
         */
        private fun getPreloadImageUrls(fromClass: Class<*>?, fromClassObject: Any?): List<String> {
            val cacheUrls = ArrayList<String>()
            if (null == fromClass || null == fromClassObject) return cacheUrls
            // declaredFields holds only this class's own fields, in an order the JVM does not
            // guarantee, so the order of the returned URLs can vary.
            val declaredFields = fromClass.declaredFields
            for (field in declaredFields) {
                // 设置对象的访问权限，保证对private的属性的访问
                field.isAccessible = true
                try {
                    // The same field is looked up again by name. A NoSuchFieldException is only
                    // printed, and the loop goes on to the next field.
                    val declaredField: Field = fromClass.getDeclaredField(field.name)
                    if (null != declaredField.getAnnotation(YWMidPageImageCache::class.java)) {
                        val fieldName: String = declaredField.name
                        val fieldValue: String? = getFieldValueByFieldName(fieldName, fromClassObject)
                        // Empty and null values are dropped, so only real URLs reach the list.
                        if (!TextUtils.isEmpty(fieldValue) && fieldValue != null) {
                            cacheUrls.add(fieldValue)
                        }
                    }
                } catch (e: NoSuchFieldException) {
                    e.printStackTrace()
                }
            }
            return cacheUrls
        }

        /**
         * 根据URL集合加载Bitmap，按需缓存
         * @param images List<String>
         * @param isCache 是否缓存
         */
        private fun preloadBitmapsByUrls(images: List<String>?, isCache: Boolean) {
            val tempImages = images ?: return
            for (image in tempImages) {
                // An empty URL, or a null or recycled bitmap, returns from the whole method, so
                // the URLs after it are not loaded. For example, with ["a", "", "b"], "b" is never
                // fetched.
                if (TextUtils.isEmpty(image)) return
                val bitmap: Bitmap? =
                    ParamManager.getInstance().imageProvider.getBitmap(image)
                if (null != bitmap && !bitmap.isRecycled) {
                    // With isCache false, the bitmap is fetched from the provider but not stored
                    // in YWMidPageManager.
                    if (isCache) {
                        YWMidPageManager.INSTANCE.saveImageBitmap(image, bitmap)
                    }
                } else {
                    return
                }
            }
        }
    }
}
