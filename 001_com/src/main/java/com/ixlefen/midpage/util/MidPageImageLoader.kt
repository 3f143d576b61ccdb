/*
 * Loads bitmaps by URL, checking the shared manager's bitmap store first on the calling thread. On
 * a miss, or when the cached bitmap is recycled, a task on TaskExecutor fetches the image through
 * the configured image provider, stores it and posts the callback to the main looper. Scaled loads
 * use their own cache key, so a scaled copy and the full-size copy of one URL are cached
 * separately. ImageViewCallback shows a placeholder background until the bitmap arrives.
 */
package com.ixlefen.midpage.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.ixlefen.midpage.ColorResources
import com.ixlefen.midpage.image.ParamManager
import com.ixlefen.midpage.task.TaskExecutor

class MidPageImageLoader {
	companion object ImageLoader {
		@JvmStatic
		fun loadIntoView(imageView: ImageView, url: String) {
			val context = imageView.context
			imageView.setBackgroundColor(
				context.resources.getColor(
					ColorResources.yw_mid_page_color_f5f7fa
				)
			)
			loadImage(context, url, ImageViewCallback(imageView))
		}

		@JvmStatic
		fun loadImage(context: Context, url: String, callback: ImageCallback) {
			val bitmap: Bitmap? = YWMidPageManager.INSTANCE.getImageBitmap(url)
			if (bitmap == null || bitmap.isRecycled) {
				TaskExecutor.execute(ImageLoadTask(url, callback))
				return
			}
			// On a cache hit the callback runs synchronously on the caller's thread, while the
			// miss path always posts it to the main thread.
			callback.onSuccess(bitmap)
		}


		@JvmStatic
		fun loadScaled(
			context: Context,
			url: String,
			width: Int,
			height: Int,
			callback: ImageCallback
		) {
			val bitmap: Bitmap? = YWMidPageManager.INSTANCE.getImageBitmap(buildScaledKey(url, width, height))
			if (bitmap == null || bitmap.isRecycled) {
				TaskExecutor.execute(ScaledLoadTask(url, width, height, callback))
				return
			}
			callback.onSuccess(bitmap)
		}

		@JvmStatic
		fun buildScaledKey(normalUrl: String, width: Int, height: Int): String {
			// Example: url "a.png" with width 300 and height 200 gives the key "a.png?300*200".
			return normalUrl + "?" + width + "*" + height
		}

		class ScaledLoadTask(private val url: String, private val width: Int, private val height: Int,
			private val callback: ImageCallback) : Runnable {
			override fun run() {
				// The full-size bitmap comes through the provider rather than from the manager's
				// cache, and only the scaled result is stored, under the scaled key.
				val normalBitmap = ParamManager.getInstance().imageProvider.getBitmap(url)
				val handler = Handler(Looper.getMainLooper())
				if (normalBitmap == null || normalBitmap.isRecycled) {
					handler.post(Runnable { callback.onFailure() })
					return
				}
				val scaledBitmap = BitmapScaler.scale(normalBitmap, width, height)
				if (scaledBitmap == null || scaledBitmap.isRecycled) {
					handler.post(Runnable { callback.onFailure() })
					return
				}
				YWMidPageManager.INSTANCE.saveImageBitmap(buildScaledKey(url, width, height), scaledBitmap)
				handler.post(Runnable { callback.onSuccess(scaledBitmap) })
			}
		}

		class ImageLoadTask(private val url: String, private val callback: ImageCallback) : Runnable {
			override fun run() {
				val bitmap: Bitmap? = ParamManager.getInstance().imageProvider.getBitmap(url)
				val handler = Handler(Looper.getMainLooper())
				if (bitmap == null || bitmap.isRecycled) {
					handler.post(
						Runnable { callback.onFailure() })
				} else {
					YWMidPageManager.INSTANCE.saveImageBitmap(url, bitmap)
					handler.post(
						Runnable {  callback.onSuccess(bitmap) })
				}
			}
		}

		class ImageViewCallback(private val imageView: ImageView) : ImageCallback {
			override fun onSuccess(bitmap: Bitmap) {
				val context = imageView.context
				// Replaces the placeholder colour set by loadIntoView with transparency once the
				// image is ready.
				imageView.setBackgroundColor(context.resources.getColor(ColorResources.transparent))
				imageView.scaleType = ImageView.ScaleType.FIT_XY
				imageView.setImageBitmap(BitmapDrawable(imageView.resources, bitmap).bitmap)
			}

			override fun onFailure() {

			}
		}
	}
	interface ImageCallback {
		fun onSuccess(bitmap: Bitmap)
		fun onFailure()
	}


}
