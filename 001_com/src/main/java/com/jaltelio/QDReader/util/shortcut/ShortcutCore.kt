/*
 * Checks for and creates pinned home-screen shortcuts. Existence is reported as one of three ints.
 * On N_MR1 and later it is decided by matching ids in ShortcutManager's pinned shortcuts.
 * Otherwise it is decided by querying the launcher's favorites content provider by title. That
 * provider's authority is found by scanning installed packages for a provider guarded by a
 * launcher READ_SETTINGS permission, with fixed names as a fallback chosen by SDK level.
 * createPinShortcut checks existence first, then updates an existing shortcut or asks the launcher
 * to pin a new one.
 */
package com.jaltelio.QDReader.util.shortcut

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.receiver.ShortcutReceiver
import com.jaltelio.QDReader.ui.activity.MainGroupActivity
import com.tencent.matrix.trace.core.AppMethodBeat

/**
 * ShortcutCore
 * describe: 桌面快捷方式管理
 */
object ShortcutCore {

	/**
	 * Callers get UNKOWN whenever the check cannot decide, so NO is stronger than "not found".
	 */
	const val SHORTCUT_EXIST_YES = 1
	const val SHORTCUT_EXIST_NO = 0
	const val SHORTCUT_EXIST_UNKOWN = -1

	/**
	 * 判断当前Launcher的READ_SETTINGS权限的授权Provider
	 *
	 * @param context context
	 * @return 对应 authority 的 favorites URI
	 */
	private fun getAuthorityFromPermission(context: Context): String {
		AppMethodBeat.i(27147);
		var authority: String? = getAuthorityFromPermissionDefault(context)
		if (authority == null || authority.trim { it <= ' ' } == "") {
			// The fallback permission is built from the default launcher's package, for example
			// "x.y" gives "x.y.permission.READ_SETTINGS". An empty package name still yields
			// ".permission.READ_SETTINGS", which is searched as well.
			authority = getThirdAuthorityFromPermission(context, getCurrentLauncherPackageName(context) + ".permission.READ_SETTINGS")
		}
		if (TextUtils.isEmpty(authority)) {
			val sdvObj = Build.VERSION.SDK_INT
			// The fixed authority depends on SDK level: below 8, from 8 to 18, and 19 or higher.
			authority = when {
				sdvObj < 8 -> {
					"com.android.launcher.settings"
				}
				sdvObj < 19 -> {
					"com.android.launcher2.settings"
				}
				else -> {
					"com.android.launcher3.settings"
				}
			}
		}
		val uri = "content://$authority/favorites?notify=true"
		AppMethodBeat.o(27147);
		return uri
	}

	/**
	 * 通用
	 *
	 * @return 默认的theme下的provider的authority。
	 */
	private fun getAuthorityFromPermissionDefault(context: Context): String {
		AppMethodBeat.i(27111);
		val themeAuthority = getThirdAuthorityFromPermission(context, "com.android.launcher.permission.READ_SETTINGS")
		AppMethodBeat.o(27111);
		return themeAuthority
	}

	/**
	 * 获取为当前的homePackageName的packageName
	 *
	 * @return 为当前的homePackageName的packageName
	 */
	private fun getCurrentLauncherPackageName(context: Context): String {
		AppMethodBeat.i(27107);
		// 通过 resolveActivity 找到系统中的 默认的 Launcher
		val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
		val res = context.packageManager.resolveActivity(intent, 0)
		if (res?.activityInfo == null) {
			AppMethodBeat.o(27107);
			return ""
		}
		// A home activity resolved to the "android" package is treated as no particular launcher,
		// so the result is empty.
		val name = if (res.activityInfo.packageName != "android") res.activityInfo.packageName else ""
		AppMethodBeat.o(27107);
		return name
	}

	/**
	 * 获得authority
	 *
	 * @param permission permission
	 * @return authority
	 */
	private fun getThirdAuthorityFromPermission(context: Context, permission: String): String {
		AppMethodBeat.i(27128);
		if (TextUtils.isEmpty(permission)) {
			AppMethodBeat.o(27128);
			return ""
		}
		try {
			// Any exception here or in the loop is printed and the method returns "".
			val packInfos = context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
					?: return run {
						AppMethodBeat.o(27128);
						""
					}
			for (info in packInfos) {
				val providers = info.providers
				if (providers != null) {
					for (provider in providers) {
						// The first provider, in package order, whose read or write permission
						// equals the argument and whose authority contains ".launcher.settings" is
						// returned.
						if (permission == provider.readPermission ||
								permission == provider.writePermission) {
							if (!TextUtils.isEmpty(provider.authority)) {
								if (provider.authority.contains(".launcher.settings")) {
									val authority = provider.authority
									AppMethodBeat.o(27128);
									return authority
								}
							}
						}
					}
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		}
		AppMethodBeat.o(27128);
		return ""
	}

	/**
	 * return 从授权的ContentProvider中获取桌面快捷方式
	 * @param context context
	 * 版本较低阿时候使用
	 * @param mShortcutName 快捷方式得名字
	 * @return 是否存在快捷方式
	 */
	private fun isShortCutExistLowerN(context: Context?, mShortcutName: CharSequence?): Int {
		AppMethodBeat.i(27091);
		if (context == null || TextUtils.isEmpty(mShortcutName)) {
			AppMethodBeat.o(27091);
			return SHORTCUT_EXIST_UNKOWN
		}
		var uriStr = ""
		if (TextUtils.isEmpty(uriStr)) {
			// getAuthorityFromPermission always returns a non-empty content URI, so the query
			// below runs whenever the inputs are valid.
			uriStr = getAuthorityFromPermission(context)
		}
		val contentResolver = context.contentResolver
		var result = SHORTCUT_EXIST_UNKOWN
		if (!TextUtils.isEmpty(uriStr)) {
			try {
				// The match is on title only. A count above 0 gives YES and 0 gives NO. A null
				// cursor or any exception leaves the result as UNKOWN.
				val cursor = contentResolver.query(Uri.parse(uriStr), arrayOf("title", "iconResource"), "title=?", arrayOf(mShortcutName.toString()), null)
				if (cursor != null) {
					result = if (cursor.count > 0) {
						SHORTCUT_EXIST_YES
					} else {
						SHORTCUT_EXIST_NO
					}
				}
				if (cursor != null && !cursor.isClosed) {
					cursor.close()
				}
			} catch (e: java.lang.Exception) {
				Logger.exception(e)
			}
		}
		AppMethodBeat.o(27091);
		return result
	}

	/**
	 * 创建快捷方式
	 */
	fun createPinShortcut(context: Context, id: String, shortcutUrl: String, name: String, bitmap: Bitmap): Boolean {
		AppMethodBeat.i(27076);
		var success = false
		// Without pin support nothing is created and false is returned.
		if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
			// The shortcut opens MainGroupActivity with ACTION_VIEW and shortcutUrl as its data.
			val pa = Intent(context, MainGroupActivity::class.java).run {
				data = Uri.parse(shortcutUrl)
				action = Intent.ACTION_VIEW
				this
			}
			val shortcutInfo = ShortcutInfoCompat.Builder(context, id)
					.setIcon(IconCompat.createWithBitmap(bitmap))
					.setShortLabel(name)
					.setIntent(pa)
					.build()
			// The launcher sends this broadcast to ShortcutReceiver once the pin has actually been
			// placed.
			val shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, Intent(context, ShortcutReceiver::class.java),
					PendingIntent.FLAG_UPDATE_CURRENT)

			// A pinned shortcut that already has this id is updated in place instead of being
			// requested a second time. With an empty id, the pin request is always made.
			success = if (!TextUtils.isEmpty(id) && isShortcutExist(context, id, name) == SHORTCUT_EXIST_YES) {
				updatePinShortcut(context, shortcutInfo) //update
			} else {
				// The result only says whether the request reached the launcher. The user's
				// confirmation arrives later through the callback broadcast.
				ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, shortcutCallbackIntent.intentSender)
			}
		}
		AppMethodBeat.o(27076);
		return success
	}

	/**
	 * Returns the pinned shortcut with exactly this id. It returns null below N_MR1, when the
	 * service is missing, or when no id matches.
	 */
	fun fetchExitShortcut(context: Context, id: String): ShortcutInfo? {
		AppMethodBeat.i(27056);
		val shortcutManager: ShortcutManager? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			context.getSystemService(ShortcutManager::class.java)
		} else {
			null
		}
		if (shortcutManager == null) {
			AppMethodBeat.o(27056);
			return null
		}
		for (shortcutInfo in shortcutManager.pinnedShortcuts) {
			if (shortcutInfo.id == id) {
				AppMethodBeat.o(27056);
				return shortcutInfo
			}
		}
		AppMethodBeat.o(27056);
		return null
	}

	/**
	 * @return 是否存在快捷方式
	 */
	fun isShortcutExist(context: Context, id: String, label: CharSequence): Int {
		AppMethodBeat.i(27044);
		// With a non-empty id on N_MR1 or later, only ShortcutManager is consulted. No match gives
		// UNKOWN rather than NO, and the title query is not tried.
		if (!TextUtils.isEmpty(id) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			val shortcutManager = context.getSystemService(ShortcutManager::class.java)
            val res = if (shortcutManager == null) {
                 SHORTCUT_EXIST_UNKOWN
            } else {
                for (shortcutInfo in shortcutManager.pinnedShortcuts) {
                    if (shortcutInfo.id == id) {
                        AppMethodBeat.o(27044);
                        return SHORTCUT_EXIST_YES
                    }
                }
                SHORTCUT_EXIST_UNKOWN
            }
            AppMethodBeat.o(27044);
            return res
		}

		// An empty id or an older SDK falls back to looking up the label in the launcher provider.
		val result = isShortCutExistLowerN(context, label)
        AppMethodBeat.o(27044);
        return result
	}

	/**
	 * 更新图钉快捷方式
	 */
	fun updatePinShortcut(context: Context, info: ShortcutInfo): Boolean {
		AppMethodBeat.i(27063);
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			val shortcutManager: ShortcutManager? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
				context.getSystemService(ShortcutManager::class.java)
			} else {
				null
			}
			if (shortcutManager == null) {
			    AppMethodBeat.o(27063);
			    false
            } else {
		        // updateShortcuts only changes shortcuts whose ids already exist. It returns false
		        // when the caller is rate-limited.
		        val res = shortcutManager.updateShortcuts(listOf(info))
				AppMethodBeat.o(27063);
			    res
            }
		} else {
			AppMethodBeat.o(27063);
			false
		}
	}

	fun updatePinShortcut(context: Context, info: ShortcutInfoCompat): Boolean {
		AppMethodBeat.i(27071);
		var success = false
		// Below N_MR1 the conversion is skipped and the result is false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			success = updatePinShortcut(context, info.toShortcutInfo())
		}
		AppMethodBeat.o(27071);
		return success
	}
}
