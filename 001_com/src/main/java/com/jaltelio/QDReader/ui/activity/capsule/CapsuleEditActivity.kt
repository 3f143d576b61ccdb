/*
 * Runs a screen for writing a new capsule post or editing an existing one, with a title field and
 * a rich-text content editor that holds image, @-mention, topic, bold and separator spans. Picked
 * photos go through a background pass that stamps the user's nickname onto each image and writes a
 * JPEG copy. UploadResultConsumer then shows an upload dialog on the main thread, and
 * UploadImageCallback inserts the returned URLs as image spans. @ and # either come from toolbar
 * buttons or are typed, and each opens a picker whose result onActivityResult turns into a span.
 * When no id is given, the title and content are kept as a draft in ACache on back. Submitting
 * serializes the editor and calls the create or edit endpoint, and the companion start checks
 * login and action limits before opening the screen.
 */
package com.jaltelio.QDReader.ui.activity.capsule

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.google.gson.JsonObject
import com.qd.ui.component.util.DrawableTintHelper
import com.qd.ui.component.util.KeyboardUtil
import com.qd.ui.component.util.ViewUtils
import com.qd.ui.component.util.getThemeColor
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.user.QDUserManager
import com.jaltelio.QDReader.core.image.BitmapLoader
import com.jaltelio.QDReader.core.cache.ACache
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.Logger
import com.jaltelio.QDReader.core.util.getStringById
import com.jaltelio.QDReader.core.util.optStringValue
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.binding.CapsuleEditBinding
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.upload.UploadImageResult
import com.jaltelio.QDReader.ui.activity.BaseActivity
import com.jaltelio.QDReader.ui.activity.BaseBindingActivity
import com.jaltelio.QDReader.ui.activity.CircleATSearchActivity
import com.jaltelio.QDReader.ui.activity.TopicSearchSheetActivity
import com.jaltelio.QDReader.ui.dialog.UpLoadImgDialog
import com.jaltelio.QDReader.ui.view.ErrorLoadingView
import com.jaltelio.QDReader.util.NavigationHelper
import com.jaltelio.QDReader.util.ValidateActionLimitUtil
import com.tencent.matrix.trace.core.AppMethodBeat
import com.yw.baseutil.getDp
import com.yw.universalrichtext.editor.bean.RichData
import com.yw.universalrichtext.editor.bean.RichDataAT
import com.yw.universalrichtext.editor.bean.RichDataImage
import com.yw.universalrichtext.editor.bean.RichDataTopic
import com.yw.universalrichtext.editor.util.generateRichTextJson
import com.yw.universalrichtext.editor.util.insertBR
import com.yw.universalrichtext.editor.util.insertHRSeparator
import com.yw.universalrichtext.editor.util.insertRichData
import com.yw.universalrichtext.editor.util.resumeDraft
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.json.JSONArray
import org.json.JSONObject

class CapsuleEditActivity : BaseBindingActivity<CapsuleEditBinding>() {
    /**
     * Shared cache that holds the two draft keys. It is assigned first in onCreate, and every
     * later draft read or write goes through it.
     */
    private lateinit var acache: ACache

    /**
     * Taken from the "id" extra. Null or empty means a new capsule, which is saved as a local
     * draft and submitted with createCapsuleNovel. Any other value means an existing one, which is
     * loaded from the server and submitted with editCapsuleNovel.
     */
    private var capsuleID: String? = ""
    /**
     * Flipped by the bold button. It is both passed to the editor's toggleBold and used to tint
     * the button icon.
     */
    private var isBoldEnable: Boolean = false
    private var isInputAt: Boolean = false
    private var isInputTopic: Boolean = false
    /**
     * Only checkSpanCount writes this, and only when counting image spans. openPhotoPickerActivity
     * reads it right after that check to work out how many more photos may be picked.
     */
    var currentImageCount: Int = 0


    @SuppressLint("InflateParams")
    private fun addInk2BitmapFile(
        original_file: String,
        output_ink_file: File
    ): String {
        AppMethodBeat.i(32368)

        var original_bitmap = getRotateBitmap(original_file)
        // The label scales with image width and has a floor of 10px. A 1080px-wide image gives
        // 1080/36 = 30px text and a 30x30 icon. A 180px-wide image gives 5, which is raised to 10.
        var textsize = original_bitmap.width / 36f

        // minimum size check
        if (textsize < 10) textsize = 10f

        val inflater = LayoutInflater.from(this)
        // The view is inflated with no parent so that createViewBitmap can measure and draw it on
        // its own, off screen.
        val view: View = inflater.inflate(R.layout.image_ink_layout, null)
        val tv = view.findViewById(R.id.tv) as TextView
        val iv = view.findViewById(R.id.iv) as ImageView

        // The icon is kept square at the text size so that it lines up with the label height.
        val layoutParams = iv.layoutParams
        layoutParams.height = textsize.toInt()
        layoutParams.width = textsize.toInt()
        iv.layoutParams = layoutParams

        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize)
        val inkText = String.format("@%s", QDUserManager.getInstance().nickName)
        tv.text = inkText

        // The label bitmap is drawn onto the decoded bitmap itself. It is placed so that its right
        // and bottom edges sit textsize pixels in from the image's right and bottom edges.
        val bitmap_ink = ViewUtils.createViewBitmap(view)
        // 创建位图BITMAP对象
        val bitmap = original_bitmap

        // 创建画布, 注意原图的作图
        val canvas = Canvas(bitmap)

        // 在位图上绘图所需数据，相对于左上角的位置,注意原图
        canvas.drawBitmap(
            bitmap_ink,
            bitmap.width - bitmap_ink.width - textsize,
            bitmap.height - bitmap_ink.height - textsize,
            null
        )

        // 保存新图片，注意输出
        var output: FileOutputStream? = null
        try {
            // mkdirs is called when the ink folder is missing and also when that path exists but
            // is not a directory.
            val parentDir = output_ink_file.parentFile
            if (parentDir.exists()) {
                if (!parentDir.isDirectory) {
                    parentDir.mkdirs()
                }
            } else {
                parentDir.mkdirs()
            }

            // The returned path does not depend on whether this write succeeds. A failed write is
            // printed and its file deleted.
            output = FileOutputStream(output_ink_file)
            //压缩图片文件。
            original_bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        } catch (e: Exception) {
            e.printStackTrace()
            // The partial file is removed so that the caller's exists() check leaves this image
            // out.
            output_ink_file.delete()
        } finally {
            try {
                output?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        AppMethodBeat.o(32368)
        return output_ink_file.absolutePath
    }

    /**
     * Counts the spans of the given type in the whole editor and returns true while there is still
     * room for one more. The limits are 20 mentions, 3 topics and 9 images, and any other type
     * gets 0, so it always returns false.
     */
    private fun checkSpanCount(
        editor: EditText,
        type: Class<out RichData>
    ): Boolean {
        AppMethodBeat.i(31949)
        val editable = editor.text;
        val spans = editable.getSpans(0, editor.length(), type)

        val limitCount = when (type) {
            RichDataAT::class.java -> {
                20
            }
            RichDataTopic::class.java -> {
                3
            }
            RichDataImage::class.java -> {
                // Side effect used by the photo picker. With 3 image spans present,
                // currentImageCount becomes 3, the check passes, and the picker is opened with
                // room for 9 - 3 = 6 photos.
                currentImageCount = spans.size
                9
            }
            else -> {
                0
            }
        }

        AppMethodBeat.o(31949)
        // The test is strictly less-than, so reaching the limit blocks the next insert. With
        // exactly 20 mentions it returns false, and getAtResult shows the limit toast.
        return spans.size < limitCount
    }


    /**
     * 检查字符总数
     *
     * 0=没有超过，1=超过转载文字数，2= 没有超过小于最短文字数
     */
    private fun checkTotalCount(): Int {
        // Estimates the countable characters of the content and checks them against 200 and 50000.
        // The span text of mentions and topics does not count, and each image span counts as 4
        // characters.
        AppMethodBeat.i(31991)
        val min = 200
        val max = 50000
        var result = 0

        // When the editor has no text the result is -1, which submitCapsule handles in its else
        // branch, the same as too short.
        val editable = binding.contentEditor.text ?: return -1

        // Newlines are dropped before counting, so line breaks added around images and separators
        // never count toward the length.
        var editorContentLen = editable.toString().replace("\n", "").length
        val rdaList = editable.getSpans(
            0,
            editable.length,
            RichDataAT::class.java
        )
        var atLen = 0
        // The nickname lengths of all mention spans are added up so that they can be subtracted
        // from the length.
        if (rdaList != null && rdaList.isNotEmpty()) {
            for (rda in rdaList) {
                atLen += rda.nickName.length
            }
        }
        var topicLen = 0
        val rdtList = editable.getSpans(
            0,
            editable.length,
            RichDataTopic::class.java
        )
        if (rdtList != null && rdtList.isNotEmpty()) {
            for (name in rdtList) {
                topicLen += name.topicName.length + 1 //1是#
            }
        }
        // Worked example: 260 characters without newlines, one mention of length 6 and one topic
        // of length 4 give 260 - 6 - 5 = 249. Two images then give 249 - 8 = 241, which is within
        // range and returns 0.
        editorContentLen = editorContentLen - atLen - topicLen // 计算总数减@，话题
        //减去图片总数 * 4 的字数
        val imageLen = editorContentLen - 4 * editable.getSpans(
            0,
            editable.length,
            RichDataImage::class.java
        ).size
        // Both bounds are inclusive for acceptance: exactly 200 or exactly 50000 gives 0.
        if (imageLen > max) {
            result = 1
        } else if (imageLen < min) {
            result = 2
        }

        AppMethodBeat.o(31991)
        return result
    }


    /**
     * 跳转到选择@用户
     */
    private fun getAtResult() {
        // Opens the mention picker only while fewer than 20 mention spans exist. Otherwise it
        // shows the limit message filled in with 20.
        AppMethodBeat.i(31914)
        val editor = binding.contentEditor as EditText
        if (checkSpanCount(editor, RichDataAT::class.java)) {
            val intent = Intent(this, CircleATSearchActivity::class.java)
            // Request code 10 is matched in onActivityResult, which reads the userName and userID
            // extras from the result.
            startActivityForResult(intent, 10)
            overridePendingTransition(R.anim.bx, 0)
        } else {
            val message = resources.getString(R.string.lx)
            showToast(String.format(message, 20))
        }
        AppMethodBeat.o(31914)
    }


    /**
     * Reads the file header with Glide's parser to get the image type. It returns null when the
     * file cannot be opened or parsed, and showUpLoadingDialog skips those paths.
     */
    private fun getImageType(path: String): ImageHeaderParser.ImageType? {
        AppMethodBeat.i(32092)
        var `is`: FileInputStream? = null
        var type: ImageHeaderParser.ImageType? = null
        try {
            `is` = FileInputStream(path)
            type = DefaultImageHeaderParser().getType(`is`)
        } catch (e: Exception) {
            Logger.exception(e)
        } finally {
            if (`is` != null) {
                try {
                    `is`.close()
                } catch (e: Exception) {
                    Logger.exception(e)
                }
            }
        }
        AppMethodBeat.o(32092)
        return type
    }


    private fun getRotateBitmap(path: String): Bitmap {
        AppMethodBeat.i(32373)
        // The copy is mutable ARGB_8888 so that a Canvas can draw the ink label onto it.
        var bitmap = BitmapFactory.decodeFile(path).copy(Bitmap.Config.ARGB_8888, true)
        // The bitmap is rotated by the EXIF degree read from the file. When rotate returns null,
        // the unrotated copy is kept.
        BitmapLoader.rotate("", bitmap, BitmapLoader.readPictureDegree(path))?.let {
            bitmap = it
        }
        AppMethodBeat.o(32373)
        return bitmap
    }

    /**
     * Opens the photo picker when fewer than 9 image spans exist, asking for at most the number of
     * slots still free. Otherwise it shows the limit message filled in with 9.
     */
    private fun openPhotoPickerActivity() {
        AppMethodBeat.i(31934)
        val editor = binding.contentEditor as EditText
        if (checkSpanCount(editor, RichDataImage::class.java)) {
            // Request code 105 here is the one onActivityResult checks before reading
            // SELECTED_PHOTOS.
            NavigationHelper.openPhotoPicker(
                this,
                9 - currentImageCount,
                9,
                false,
                105
            )
        } else {
            val message = resources.getString(R.string.cm5)
            showToast(String.format(message, 9))
        }
        AppMethodBeat.o(31934)
    }


    /**
     * 跳转到选择话题
     */
    private fun openTopicSelect() {
        // Opens the topic search sheet while fewer than 3 topic spans exist. Its result is handled
        // in onActivityResult under request code 11.
        AppMethodBeat.i(31904)
        val editor = binding.contentEditor as EditText
        if (checkSpanCount(editor, RichDataTopic::class.java)) {
            TopicSearchSheetActivity.start(this)
        } else {
            val message = resources.getString(R.string.awu)
            showToast(String.format(message, 3))
        }
        AppMethodBeat.o(31904)
    }


    /**
     * Does nothing for a null id. Otherwise it shows a loading view, fetches the capsule detail,
     * and fills the title and content editors from the CapsuleNovel object's Title and RichContext
     * fields.
     */
    private fun requestContentData(id: String?) {
        AppMethodBeat.i(31865)
        id?.let {
            scope.launch {
                try {
                    loadingView =
                        ErrorLoadingView(
                            this@CapsuleEditActivity,
                            "内容恢复中",
                            false
                        )
                    loadingView.showLoading()
                    val body =
                        RetrofitManager.getServiceR().getCapsuleNovelDetail(it)
                    val objData = body?.data
                    // When data is null or not a JsonObject, the cast throws. The catch below then
                    // hides the loading view, and the editors stay empty.
                    val jo = objData as JsonObject;
                    val novel = jo.getAsJsonObject("CapsuleNovel")
                    val title = optStringValue(novel, "Title")
                    val novelContent = optStringValue(novel, "RichContext")
                    binding.titleEditor.setText(title)

                    // resumeDraft rebuilds the spans from the stored rich-text content, the same
                    // call that restores a local draft in onCreate.
                    resumeDraft(
                        this@CapsuleEditActivity,
                        novelContent,
                        binding.contentEditor
                    )
                    loadingView.cancelPendingShow()
                } catch (e: Exception) {
                    loadingView.cancelPendingShow()
                    e.printStackTrace()
                }
            }
        }
        AppMethodBeat.o(31865)
    }

    /**
     * Stores the current title and the editor's rich-text JSON under the two draft keys, but only
     * for a new capsule. Editing an existing capsule never writes the draft. It is called from
     * both the back button and the hardware back key.
     */
    private fun saveDraft() {
        AppMethodBeat.i(31961)
        val contentResultJson =
            generateRichTextJson(binding.contentEditor)
        val titleText = binding.titleEditor.text
        if (capsuleID.isNullOrEmpty()) {
            acache.put("capsule_draft_content_key", contentResultJson)
            acache.put("capsule_draft_title_key", titleText.toString())
        }
        AppMethodBeat.o(31961)
    }


    @SuppressLint("CheckResult")
    private fun showUpLoadingDialog(filePaths: List<String>) {
        // Builds ink-stamped copies of the picked photos on an io thread and emits the list of
        // paths that were written. UploadResultConsumer receives it on the main thread and shows
        // the upload dialog.
        AppMethodBeat.i(32072)

        Observable.create(ObservableOnSubscribe<ArrayList<String>> { emitter ->
            AppMethodBeat.i(31840)
            val bitmap_files = ArrayList<String>()

            for (iLoop in filePaths.indices) {
                val filePath = filePaths[iLoop]
                // Paths whose header type cannot be read are skipped before any decoding.
                val headerType = getImageType(filePath) ?: continue
                // Each stamped copy gets a name from the current time in milliseconds, inside the
                // ink folder under the image storage path.
                val New_Bitmap_File = File(
                    StoragePaths2.getImagePath() + "ink/" + System.currentTimeMillis() + ".jpeg"
                )

                try {
                    val inkPath = addInk2BitmapFile(filePath, New_Bitmap_File)
                    // addInk2BitmapFile returns the path even when the write failed and the file
                    // was deleted, so this check keeps only files that were written.
                    if (File(inkPath).exists()) {
                        bitmap_files.add(inkPath)
                    }
                } catch (e: Exception) {
                    Logger.exception(e)
                }
            }
            // Exactly one list is emitted, even an empty one when every photo was skipped, so the
            // dialog is still shown in that case.
            emitter.onNext(bitmap_files)
            emitter.onComplete()
            AppMethodBeat.o(31840)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(UploadResultConsumer(this))

        AppMethodBeat.o(32072)
    }


    /**
     * Sends the post only when checkTotalCount returns 0. While the request runs, the button shows
     * a busy label and is disabled, and both the success and failure paths restore it.
     */
    private fun submitCapsule() {
        AppMethodBeat.i(32002)
        val totalCountCheck = checkTotalCount()
        when (totalCountCheck) {
            0/*正常*/ -> {
                binding.submitBtn.text = getStringById(R.string.aih)
                binding.submitBtn.isEnabled = false
                scope.launch(Dispatchers.IO) {
                    try {
                        val contentResultJson =
                            generateRichTextJson(binding.contentEditor)
                                .replace("[hr]","<hr>")
                        withContext(Dispatchers.Main) {

                            val title =
                                binding.titleEditor.text.toString()
                            val body: ServerResponse<*>?

                            if (capsuleID.isNullOrEmpty()) {
                                body =
                                    RetrofitManager.getServiceR()
                                        .createCapsuleNovel(title, contentResultJson)
                            } else {
                                body =
                                    RetrofitManager.getServiceR()
                                        .editCapsuleNovel(
                                            title,
                                            contentResultJson,
                                            capsuleID!!
                                        )
                            }
                            binding.submitBtn.isEnabled = true
                            binding.submitBtn.text = getStringById(R.string.ail)
                            // On success the local draft is removed so that it is not restored
                            // next time. The keyboard is hidden from whichever editor has focus,
                            // and the screen closes.
                            if (body != null && body.isSuccess) {
                                acache.remove("capsule_draft_content_key")
                                acache.remove("capsule_draft_title_key")
                                if(binding.contentEditor.isFocused){
                                    KeyboardUtil.hideKeyboard(binding.contentEditor)
                                }
                                if(binding.titleEditor.isFocused){
                                    KeyboardUtil.hideKeyboard(binding.titleEditor)
                                }
                                finish()
                            } else {
                                // On failure the server message is shown, or a null message when
                                // there was no response body.
                                showToast(body?.message)
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception, including a parsing or network failure, restores the
                        // button on the main thread and shows a generic error toast.
                        withContext(Dispatchers.Main) {
                            binding.submitBtn.isEnabled = true
                            binding.submitBtn.text = getStringById(R.string.ail)
                            showToast(getStringById(R.string.cp7))
                        }
                    }
                }
            }
            1/*超过限制*/ -> {
                // Too long: the message is filled in with the 50000 limit.
                showToast(resources.getString(R.string.de0, 50000))
            }
            else -> {
                // Too short (2) and empty editor (-1) both reach this branch, which shows the
                // message filled in with the 200 minimum.
                showToast(resources.getString(R.string.de9, 200))
            }
        }
        AppMethodBeat.o(32002)
    }

    private fun toggleSelect(
        checked: Boolean,
        view: ImageButton,
        res: Int
    ) {
        AppMethodBeat.i(31891)
        // The checked state uses one tint color and the unchecked state another, applied to the
        // same drawable resource.
        val drawable: Any = if (checked) {
            DrawableTintHelper.getTintedDrawableByRes(this, res, R.color.zm)
        } else {
            DrawableTintHelper.getTintedDrawableByRes(this, res, R.color.a28)
        }
        view.setImageDrawable(drawable as Drawable?)
        AppMethodBeat.o(31891)
    }

    private fun toggleSubmit(checked: Boolean) {
        AppMethodBeat.i(31879)
        // The button is enabled and recolored together so that its look matches whether a tap will
        // submit.
        binding.submitBtn.isEnabled = checked
        if (checked) {
            binding.submitBtn.setTextColor(getThemeColor(R.color.zm))
        } else {
            binding.submitBtn.setTextColor(getThemeColor(R.color.a25))
        }
        AppMethodBeat.o(31879)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        AppMethodBeat.i(32059)
        super.onActivityResult(requestCode, resultCode, data)
        // Photos picked under request code 105 are stamped and uploaded. An empty or missing list
        // does nothing.
        if (requestCode == 105 && resultCode == RESULT_OK) {
            val photoPaths = data?.getStringArrayListExtra(
                "SELECTED_PHOTOS"
            )
            if (photoPaths != null && photoPaths.size > 0) {
                showUpLoadingDialog(photoPaths)
            }
        } else if (requestCode == 11 && resultCode == RESULT_OK) {
            val data = data!!
            val topicName = data.getStringExtra("TopicName")
            val topicId = data.getLongExtra("TopicId", 0)
            val index = binding.contentEditor.selectionStart
            // When the topic picker was opened by typing #, that # sits just before the cursor and
            // is deleted so that the topic span replaces it. A toolbar-opened picker leaves the
            // text as it is.
            if (index - 1 >= 0 && isInputTopic) {
                binding.contentEditor.text?.delete(index - 1, index)
                isInputTopic = false
            }
            // A missing or empty topic name inserts nothing, although a typed # has already been
            // removed.
            if (!TextUtils.isEmpty(topicName)) {
                insertRichData(binding.contentEditor, RichDataTopic().apply {
                    create(this@CapsuleEditActivity, topicId, topicName)
                })
            }

        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            val data = data!!
            val userName = data.getStringExtra("userName")
            val userID = data.getLongExtra("userID", 0)
            val index =
                binding.contentEditor.selectionStart
            // Same deletion for a typed @. The userID defaults to 0 when the extra is missing.
            if (index - 1 >= 0 && isInputAt) {
                binding.contentEditor.text?.delete(index - 1, index)
                isInputAt = false
            }
            if (!TextUtils.isEmpty(userName)) {
                insertRichData(binding.contentEditor, RichDataAT().apply {
                    create(this@CapsuleEditActivity, userID, userName)
                })
            }

        }
        AppMethodBeat.o(32059)
    }


    /**
     * Wires the toolbar and editors, then restores content after the editor is posted. A new
     * capsule restores the local draft, and an existing one is loaded from the server.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(31855)
        super.onCreate(savedInstanceState)

        acache = ACache.get(this)
        capsuleID = intent.getStringExtra("id")

        // Leaving through the back button saves a draft first, as onKeyDown does for the hardware
        // back key.
        binding.back.setOnClickListener {
            saveDraft()
            finish()
            AppClickTracker.trackView(it)
        }
        binding.insertImage.setOnClickListener {
            openPhotoPickerActivity()
            AppClickTracker.trackView(it)
        }
        binding.insertAt.setOnClickListener {
            // The flag is cleared so that a picker opened from the button does not delete the
            // character before the cursor.
            isInputAt = false
            getAtResult()
            AppClickTracker.trackView(it)
        }
        binding.insertTopic.setOnClickListener {
            openTopicSelect()
            AppClickTracker.trackView(it)
        }
        binding.insertBold.setOnClickListener {

            isBoldEnable = !isBoldEnable
            toggleSelect(isBoldEnable, binding.insertBold, R.drawable.vector_jiacu)
            binding.contentEditor.apply {
                toggleBold(isBoldEnable)
            }
            AppClickTracker.trackView(it)
        }
        binding.insertSeparator.setOnClickListener {
            // A line break follows each separator so that typing continues on a new line below it.
            insertHRSeparator(binding.contentEditor)
            insertBR(binding.contentEditor)
            AppClickTracker.trackView(it)
        }

        binding.contentEditor.apply {
            // Bold starts off, matching isBoldEnable and the untinted icon set later in onCreate.
            toggleBold(false)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    AppMethodBeat.i(31834)
                    AppMethodBeat.o(31834)
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    AppMethodBeat.i(31852)
                    // Only changes that add characters are checked. Deletions and equal-length
                    // replacements never open a picker.
                    if (count - before > 0) {
                        // Typing a single @ at index 5 gives start 5, before 0, count 1 and
                        // substring(5, 6) = "@". A paste of "a@" gives "a@", which matches neither
                        // case.
                        val change = s.toString()
                            .substring(start + before, start + count)
                        when (change) {
                            "@" -> {
                                // The flag tells onActivityResult to delete the typed trigger
                                // character before inserting the span. It is cleared when that
                                // deletion happens or when the toolbar button opens the picker.
                                isInputAt = true
                                getAtResult()
                            }
                            "#" -> {
                                isInputTopic = true
                                openTopicSelect()
                            }
                        }
                    }
                    AppMethodBeat.o(31852)
                }

                override fun afterTextChanged(s: Editable) {
                    AppMethodBeat.i(31869)
                    // Submit is enabled only when both the content and the title are non-empty.
                    // The title watcher applies the same rule from the other side.
                    toggleSubmit(s.length > 0 && binding.titleEditor.text.toString().length > 0)
                    AppMethodBeat.o(31869)
                }
            })
        }
        binding.submitBtn.setOnClickListener {
            submitCapsule()
            AppClickTracker.trackView(it)
        }
        toggleSelect(false, binding.insertBold, R.drawable.vector_jiacu)

        // Restoring is deferred to a posted runnable on the content editor instead of running
        // inline in onCreate.
        binding.contentEditor.post {
            if (capsuleID.isNullOrEmpty()) {
                val content = acache.getAsString("capsule_draft_content_key")
                val title = acache.getAsString("capsule_draft_title_key")
                // The draft is restored when either the content or the title was saved. Both
                // setters are still called, so a missing part is passed on as null.
                if ((content != null && content.length > 0) || (title != null && title.length > 0)) {
                    resumeDraft(
                        this,
                        content,
                        binding.contentEditor
                    )
                    binding.titleEditor.setText(title)
                }
            } else {
                requestContentData(capsuleID)
            }
        }

        // The editor toolbar group is hidden while the title has focus, so the rich-text tools
        // only show when editing content.
        binding.titleEditor.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            AppMethodBeat.i(31802)
            if (hasFocus) {
                binding.editorGroup.visibility = View.INVISIBLE
            } else {
                binding.editorGroup.visibility = View.VISIBLE
            }
            AppMethodBeat.o(31802)
        }

        binding.titleEditor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
                AppMethodBeat.i(31803)
                AppMethodBeat.o(31803)
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                AppMethodBeat.i(31805)
                AppMethodBeat.o(31805)
            }

            override fun afterTextChanged(s: Editable) {
                AppMethodBeat.i(31820)
                toggleSubmit(s.length > 0 && binding.contentEditor.text.toString().length > 0)
                AppMethodBeat.o(31820)
            }
        })
        // The title is limited to 20 characters at input time.
        binding.titleEditor.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
        configActivityData(this, HashMap())
        AppMethodBeat.o(31855)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        AppMethodBeat.i(32010)
        // The draft is saved before default handling, which for back usually closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveDraft()
        }
        val b = super.onKeyDown(keyCode, event)
        AppMethodBeat.o(32010)
        return b
    }


    /**
     * Receives the upload results and inserts each access URL into the content editor as an image
     * span, in list order and with a line break before and after it. Image width is the editor
     * width minus 32dp.
     */
    private class UploadImageCallback internal constructor(consumer: UploadResultConsumer) :
        UpLoadImgDialog.UploadCallback {
        private val consumer: UploadResultConsumer = consumer
        override fun onUrlCallBack(imgList: List<UploadImageResult>) {
            AppMethodBeat.i(31856)
            val activity = consumer.activity
            val imgUrls: MutableList<String> = ArrayList(imgList.size)
            for (data in imgList) {
                imgUrls.add(data.accessUrl)
            }
            for (imgUrl in imgUrls) {
                val editable = activity.binding.contentEditor.text
                // When the editor has no Editable, that image is skipped.
                if (editable != null) {
                    insertBR(activity.binding.contentEditor)
                    insertRichData(activity.binding.contentEditor, RichDataImage().apply {
                        setup(
                            activity,
                            imgUrl,
                            editable,
                            activity.binding.contentEditor.width - getDp(32)
                        )
                    })
                    insertBR(activity.binding.contentEditor)
                }
            }
            AppMethodBeat.o(31856)
        }

    }

    /**
     * Shows a non-cancelable UpLoadImgDialog for the stamped file paths. It passes a callback that
     * holds this consumer, which reaches the activity to insert the uploaded images.
     */
    private class UploadResultConsumer internal constructor(activity: CapsuleEditActivity) :
        Consumer<List<String>> {
        val activity: CapsuleEditActivity = activity
        override fun accept(bitmap_files: List<String>?) {
            AppMethodBeat.i(31828)
            val dialog: Dialog = UpLoadImgDialog(
                activity,
                bitmap_files,
                UploadImageCallback(
                    this
                )
            )
            dialog.setCancelable(false)
            dialog.show()
            AppMethodBeat.o(31828)
        }

    }

    companion object {
        init {
            AppMethodBeat.i(32382)
            AppMethodBeat.o(32382)
        }

        @JvmStatic
        fun start(context: Context, id: String) {
            AppMethodBeat.i(31806)

            if (context is BaseActivity) {
                if (context.isLogin()) {
                    launchWithValidation(context, id)
                } else {
                    context.login()
                }
            }
            AppMethodBeat.o(31806)
        }

        /**
         * Runs the action-limit validation for action type 4 with zero book and object ids.
         * ValidateActionCallback opens the editor only when validation passes.
         */
        private fun launchWithValidation(context: Context, id: String) {
            AppMethodBeat.i(31815)
            val params = ValidateActionLimitUtil.ActionLimitParams()
            params.bookId = 0
            params.objId = 0

            ValidateActionLimitUtil.validateActionWithParams(
                context, 4,
                params, ValidateActionCallback(context, id)
            )
            AppMethodBeat.o(31815)
        }

        /**
         * 验证回调
         */
        class ValidateActionCallback(private val context: Context, private val id: String) :
            ValidateActionLimitUtil.ActionLimitCallback {

            /**
             * Starts the editor with the id extra that onCreate reads into capsuleID.
             */
            override fun onPassed(text: String?, data: JSONObject?) {
                //验证通过，跳转到写胶囊页面
                AppMethodBeat.i(31832)
                val intent = Intent(context, CapsuleEditActivity::class.java)
                intent.putExtra("id", id)
                context.startActivity(intent)
                AppMethodBeat.o(31832)
            }

            override fun onLimitsFailed(
                text: String?,
                limitIds: JSONArray?,
                data: JSONObject?
            ) {
            }

            /**
             * When permission is denied, the text from the validation result is shown as a toast.
             */
            override fun onPermissionDenied(
                text: String?,
                limitIds: JSONArray?,
                data: JSONObject?
            ) {
                AppMethodBeat.i(31841)
                QDToast.show(context, text, Toast.LENGTH_SHORT)
                AppMethodBeat.o(31841)
            }

            /**
             * onAllPassed only shows the returned text and does not open the editor.
             */
            override fun onAllPassed(text: String?, data: JSONObject?) {
                AppMethodBeat.i(31844)
                QDToast.show(context, text, Toast.LENGTH_SHORT)
                AppMethodBeat.o(31844)
            }

            /**
             * Any other validation error shows the error message as a short toast.
             */
            override fun onError(errorCode: Int, msg: String?) {
                //其他错误，会提示具体错误信息
                AppMethodBeat.i(31837)
                QDToast.show(context, msg, Toast.LENGTH_SHORT)
                AppMethodBeat.o(31837)
            }
        }
    }

}
