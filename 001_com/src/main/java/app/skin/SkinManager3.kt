/*
 * Keeps the stored skin choice and the skin file paths. The object's init creates a "skin" folder
 * under the app files directory on first use, and getSkinPath builds file paths inside that
 * folder. The chosen skin id is stored in preferences under "prev_skin_id", and isFollowSystemSkin
 * and isDefaultSkin read it back.
 */
package app.skin

import com.jaltelio.QDReader.core.ApplicationContext
import com.jaltelio.QDReader.core.util.PreferenceUtils
import com.tencent.matrix.trace.core.AppMethodBeat

import java.io.File

object SkinManager3 {

    private val skinDirectory: String

    init {
        AppMethodBeat.i(98340)
        val context = ApplicationContext.getInstance()
        skinDirectory = context.filesDir.path + File.separator + "skin"
        File(skinDirectory).mkdirs()
        AppMethodBeat.o(98340)
    }

    @JvmStatic
    fun getSkinPath(skinId: String): String {
        AppMethodBeat.i(98333)
        // e.g. the id "night" gives <files>/skin/night.skin; the id itself is not checked.
        val path = SkinManager3.skinDirectory + File.separator + skinId + ".skin"
        AppMethodBeat.o(98333)
        return path
    }

    @JvmStatic
    fun isFollowSystemSkin(): Boolean {
        AppMethodBeat.i(98315)
        // A stored -2 marks following the system skin.
        val followSystemSkin = getPrevSkinId() == -2
        AppMethodBeat.o(98315)
        return followSystemSkin
    }

    @JvmStatic
    fun isDefaultSkin(): Boolean {
        AppMethodBeat.i(98320)
        // -1 marks the default skin. It is also what getPrevSkinId returns when nothing was saved,
        // so a fresh install counts as default.
        val defaultSkin = getPrevSkinId() == -1
        AppMethodBeat.o(98320)
        return defaultSkin
    }

    @JvmStatic
    fun savePrevSkinId(id: Int) {
        AppMethodBeat.i(98337)
        PreferenceUtils.setInt(ApplicationContext.getInstance(), "prev_skin_id", id)
        AppMethodBeat.o(98337)
    }

    fun getCustomBgBlur(): Int {
        AppMethodBeat.i(98326)
        val customBgBlur =
            PreferenceUtils.getInt(ApplicationContext.getInstance(), "custom_bg_blur", 12)
        AppMethodBeat.o(98326)
        return customBgBlur
    }

    fun getPrevSkinId(): Int {
        AppMethodBeat.i(98324)
        val prevSkinId = PreferenceUtils.getInt(ApplicationContext.getInstance(), "prev_skin_id", -1)
        AppMethodBeat.o(98324)
        return prevSkinId
    }

    interface SkinChangeListener {
        fun onSkinChange()
    }
}
