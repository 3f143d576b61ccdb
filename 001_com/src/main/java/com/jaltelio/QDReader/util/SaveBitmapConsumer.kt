/*
 * Receives the path of a saved share image and acts on shareTarget. -1 saves the image to the
 * gallery, 10 opens the post editor filled from CardShareUtil.mItem, and any other value shares
 * through CardShareUtil. The context and item are read from CardShareUtil's shared fields.
 */
package com.jaltelio.QDReader.util

import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.component.util.MediaStoreUtils
import com.jaltelio.QDReader.component.util.PermissionUtils
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.richtext.RichTextUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

internal class SaveBitmapConsumer(val shareTarget: Int) : Consumer<String> {
    
    override fun accept(path: String) {
        AppMethodBeat.i(27154)

        if (shareTarget == -1) {
            // The image is saved and the toast shown only if requestStoragePermission returns
            // true.
            if (PermissionUtils.requestStoragePermission(CardShareUtil.mContext as BaseActivity, 11002)) {
                MediaStoreUtils.saveImageToGallery(path)
                QDToast.show(CardShareUtil.mContext, R.string.or, 0)
            }
        } else if (shareTarget == 10) {
            // The HTML description is converted to plain text before it goes to the editor along
            // with the image path.
            NavigationHelper.validateAndStartPostEditFromContent(CardShareUtil.mContext as BaseActivity, CardShareUtil.mItem.CircleId, CardShareUtil.mItem.BookId, 0, CardShareUtil.mItem.ReviewId, CardShareUtil.mItem.PostId, CardShareUtil.mItem.Title, RichTextUtil.plainTextFromHtml(CardShareUtil.mItem.Description), path, CardShareUtil.mItem.ShareType, 0)
        } else {
            CardShareUtil.share(shareTarget, "sdcard://$path")
        }

        AppMethodBeat.o(27154)
    }


}
