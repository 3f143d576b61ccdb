/*
 * Collects a complaint made of a reason, a text of up to 500 characters and attached images, then
 * submits it. The companion start packs book id, user id, admin type and the reason list into
 * Intent extras, which the lazy properties read back. Images arrive from the camera (request 20),
 * the photo picker (10) or the gallery preview (30), and each path ends in onActivityResult, which
 * feeds the shared image adapter. Every change to the text, the reason or the images reruns
 * updateBottomBtnStatus. On submit, images are uploaded first and their access URLs are passed to
 * complain, with the pending request held in submitDisposable.
 */
package com.jaltelio.QDReader.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.log2.Logger2
import app.skin.SkinManager2

import com.qd.ui.component.modules.imagepreivew.ImageGalleryItem
import com.qd.ui.component.modules.imagepreivew.QDUIGalleryActivity
import com.qd.ui.component.util.getThemeColor
import com.qd.ui.component.widget.QDUIButton
import com.qd.ui.component.widget.QDUITopBar
import com.qd.ui.component.widget.title.QDUITitleTileView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.ViewIds
import com.jaltelio.QDReader.component.api.UploadImageApi
import com.jaltelio.QDReader.component.retrofit.RetrofitManager
import com.jaltelio.QDReader.component.rx.observeOnMain
import com.jaltelio.QDReader.core.config.StoragePaths2
import com.jaltelio.QDReader.core.util.ScreenUtil
import com.jaltelio.QDReader.core.util.intToPixels
import com.jaltelio.QDReader.repository.entity.CircleComplainConfig
import com.jaltelio.QDReader.repository.entity.CommonOpListItem
import com.jaltelio.QDReader.repository.entity.ServerResponse
import com.jaltelio.QDReader.repository.entity.upload.UploadImageRequest
import com.jaltelio.QDReader.ui.dialog.CommonOpListDialog
import com.jaltelio.QDReader.ui.dialog.PermissionGuideDialog
import com.jaltelio.QDReader.util.CameraIntentHelper

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import kotlin.math.max

import org.json.JSONObject

/**
 * 话题投诉
 */
class CircleComplaintActivity : BaseActivity() {

    /**
     * Read lazily from the launching Intent. It is null when the extra is absent, and then the
     * reason dialog is built without items or a click listener.
     */
    private val reasonList by lazy {
        intent?.getParcelableArrayListExtra<CircleComplainConfig.ReasonsBean>("EXTRA_REASON_LIST")
    }

    /**
     * Falls back to -1 when the extra is missing, and that value is sent unchanged to
     * submitComplaint.
     */
    private val bookId by lazy {
        intent?.getLongExtra("EXTRA_BOOK_ID", -1) ?: -1
    }

    private val userId by lazy {
        intent?.getLongExtra("EXTRA_USER_ID", -1) ?: -1
    }

    /**
     * Defaults to 0 when the extra is missing, and is passed through to submitComplaint.
     */
    private val adminType by lazy {
        intent?.getIntExtra("KEY_EXTRA_ADMIN_TYPE", 0) ?: 0
    }

    /**
     * Stays null until a reason is picked. While it is null, updateBottomBtnStatus keeps the
     * submit button disabled.
     */
    private var selectReason: CircleComplainConfig.ReasonsBean? = null

    /**
     * Holds the in-flight submission. doSubmit starts a new one only when this is null or already
     * disposed, and onDestroy disposes it.
     */
    private var submitDisposable: Disposable? = null
    /**
     * Thumbnails are 56 units converted by intToPixels, with at most 9 images and an add cell
     * shown even when the list is empty. The listener routes adapter events back into this
     * activity.
     */
    private val imageAdapter by lazy {
        QDImageDialogInputActivity.ImageListAdapter((56).intToPixels()).apply {
            this.setMaxImageCount(9)
            this.setShowAddOnEmpty(true)
            this.setListener(object : QDImageDialogInputActivity.ImageListListener {
                override fun onImagesChanged(images: MutableList<Uri>?) {
                    // Any add or removal of images must re-check whether submitting is allowed.
                    updateBottomBtnStatus()
                }

                override fun onAddClick(v: View?) {
                    // Dismissing first and then showing means repeated taps reuse the single
                    // lazily built dialog instance.
                    val imageOptionsDialog = imageOptionsDialog
                    if (imageOptionsDialog.isShowing) {
                        imageOptionsDialog.dismiss()
                    }
                    imageOptionsDialog.show()
                }

                override fun onImageClick(v: View?, position: Int) {
                    // The clicked view's window position and size become the preview's exit
                    // animation data.
                    v!!.showImageDetail(position)
                }
            })
        }
    }
    /**
     * The item order defines the index mapping in onItemClick: index 0 opens the camera and index
     * 1 opens the photo picker.
     */
    private val imageOptionsDialog by lazy {
        CommonOpListDialog(this).apply {
            setItems(
                arrayListOf(
                    CommonOpListItem(getString(R.string.cet)),
                    CommonOpListItem(getString(R.string.c4l))
                )
            )
            setDismissOnClick(true)

            builder.dialog?.setClearWindow(false)

            setOnItemClickListener(object : CommonOpListDialog.OnItemClickListener {
                override fun onItemClick(index: Int) {
                    when (index) {
                        0 -> requestImageFromCamera()
                        1 -> requestImageFromGallery()
                        else -> Logger2.warn("CircleComplaintActivity", "unknown request way")
                    }
                }
            })
        }
    }
    /**
     * Shown from onRequestPermissionsResult when the camera permission is still not available, and
     * it cannot be closed by touching outside.
     */
    private val permissionDialog by lazy {
        PermissionGuideDialog(this, false).apply {
            this.setCanceledOnTouchOutside(false)
            this.setShowPrimaryItem(false)
            this.setShowSecondaryItem(false)
            this.setGranted(true)
        }
    }

    /**
     * Items are built from reasonList names in the same order, so a clicked index maps straight
     * back into reasonList.
     */
    private val reasonOptionsDialog by lazy {
        CommonOpListDialog(this).apply {
            this@CircleComplaintActivity.reasonList?.map{
                CommonOpListItem(it.reasonName)
            }?.let {
                setItems(ArrayList(it))
                setDismissOnClick(true)

                builder.dialog?.setClearWindow(false)
                setOnItemClickListener(object : CommonOpListDialog.OnItemClickListener {
                    override fun onItemClick(index: Int) {
                        // getOrNull turns an out-of-range index into null. That resets the tile
                        // text to the placeholder string and keeps submit disabled.
                        selectReason = this@CircleComplaintActivity.reasonList?.getOrNull(index)
                        if (selectReason != null) {
                            this@CircleComplaintActivity.findViewById<QDUITitleTileView>(ViewIds.tileSelectReason).setRightDesc(
                                selectReason!!.reasonName
                            )
                        } else {
                            this@CircleComplaintActivity.findViewById<QDUITitleTileView>(ViewIds.tileSelectReason).setRightDesc(
                                getString(R.string.bqw)
                            )
                        }
                        updateBottomBtnStatus()
                    }
                })
            }
        }
    }

    /**
     * Target file for the camera capture. It is saved in onSaveInstanceState and restored in
     * onCreate, so the path survives recreation while the camera app is open. onActivityResult
     * reads it for request 20.
     */
    private var currentPhotoPath: String? = null

    @SuppressLint("SimpleDateFormat")
    fun generateImagePath(): String {
        // The name is "JPEG_" plus a second-resolution timestamp and a trailing underscore, and no
        // file extension is appended here.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        return getInputTmpDir() + imageFileName
    }

    private fun getInputTmpDir(): String {
        // Appends "_input_tmp" and a separator to the shared image path, so the generated file
        // name lands inside that directory.
        return StoragePaths2.getImagePath() + "_input_tmp" + File.separator
    }

    private fun requestImageFromCamera() {
        // Request code 4 matches the branch in onRequestPermissionsResult. Capture starts only
        // when this call returns true.
        if (CameraIntentHelper.requestCameraPermission(
                this,
                4,
                true
            )
        ) {
            currentPhotoPath = generateImagePath()

            val intent = CameraIntentHelper.createCameraIntent(this, currentPhotoPath)
            // The camera is launched only when some app can handle the intent; otherwise the tap
            // does nothing.
            if (intent != null && intent.resolveActivity(this.packageManager) != null) {
                this.startActivityForResult(intent, 20)
            }
        }
    }

    private fun requestImageFromGallery() {
        //获取选中图片
        val itemCount = imageAdapter.itemCount
        // Converts adapter items to a real image count by discounting the add cell. Below 9 items
        // the last one is the add cell, and at exactly 9 it counts only when its view type is 1.
        // Example: 3 images plus add gives 4 items, so 3 images and a picker limit of 6. Nine
        // items ending in type 1 give 8 images and a limit of 1. Nine real images give a limit of
        // 0.
        val imageCount =
            if (itemCount in 1..8 || itemCount == 9 && imageAdapter.getItemViewType(itemCount - 1) == 1)
                itemCount - 1 else itemCount

        val intent = Intent(this, PhotoPickerActivity::class.java)
        // max keeps the limit from going negative.
        intent.putExtra("MAX_COUNT", max(9 - imageCount, 0))
        intent.putExtra("SHOW_GIF", false)
        startActivityForResult(intent, 10)
    }

    /**
     * Builds one gallery entry per adapter image. Every entry gets the size and centre point of
     * the clicked view, not of its own thumbnail.
     */
    private fun View.showImageDetail(position: Int) {
        val imageData = ArrayList<ImageGalleryItem>().apply {
            val originalDatas = imageAdapter.images
            originalDatas?.forEachIndexed { index, item ->
                val path = item.toString()
                val galleryItem = ImageGalleryItem(path, "")
                val img_xy = IntArray(2)
                val img_wh = intArrayOf(this@showImageDetail.width, this@showImageDetail.height)
                this@showImageDetail.getLocationInWindow(img_xy)
                // Shifts the window position from the top-left corner to the view's centre.
                img_xy[0] += this@showImageDetail.width / 2
                img_xy[1] += this@showImageDetail.height / 2
                galleryItem.img_size = img_wh
                galleryItem.exit_location = img_xy
                this.add(galleryItem)
            }

        }

        // The preview returns its remaining list under "SELECTED_PHOTOS" with request 30.
        // onActivityResult then replaces the adapter data with it.
        QDUIGalleryActivity.GalleryOptions().apply {
            this.setImages(imageData)
            this.setStartPosition(position)
            this.setMoreIconStyle(2)
            this.setResultKeyword("SELECTED_PHOTOS")
            this.build().start(this@CircleComplaintActivity, 30)
        }
    }

    private fun updateBottomBtnStatus() {
        // Enabled only when the text is non-blank and at most 500 characters, at least one image
        // is attached and a reason is selected. Example: 501 characters keeps it disabled even
        // with everything else filled in.
        findViewById<QDUIButton>(ViewIds.btnSubmit).isEnabled =
            !(findViewById<EditText>(ViewIds.editContent).text.isNullOrBlank()
                    || findViewById<EditText>(ViewIds.editContent).length() > 500
                    || this.imageAdapter.images.isNullOrEmpty()
                    || selectReason == null)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any result delivery, so a camera result after process recreation still
        // finds its target path.
        currentPhotoPath = savedInstanceState?.getString("CURRENT_PHOTO_PATH")
        setContentView(R.layout.activity_circle_complaint)
        findViewById<QDUITopBar>(ViewIds.topBar).apply {
            this.setTitle(getString(R.string.cj3))
            this.addRightTextButtonWithText(
                SkinManager2.getColor(R.color.a2a),
                getString(R.string.cay)
            )
                .setOnClickListener {
                    openInternalUrl("https://help.example/mcontent/?siteId=27&catId=12034")
                }
            this.addBackButton().setOnClickListener {
                finish()
            }
        }

        // The initial counter matches the empty edit box.
        findViewById<TextView>(ViewIds.tvWordCount).text = "0/500"
        findViewById<EditText>(ViewIds.editContent)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val currentLen = s?.length ?: 0
                    // This is a provisional state; the updateBottomBtnStatus call below overwrites
                    // it with the full rule.
                    findViewById<QDUIButton>(ViewIds.btnSubmit).isEnabled = currentLen > 0
                    // Input longer than 500 is not blocked here. Only the counter colour changes,
                    // and the submit rule rejects it.
                    if (currentLen > 500) {
                        findViewById<TextView>(ViewIds.tvWordCount)
                            .setTextColor(getThemeColor(R.color.zm))
                    } else {
                        findViewById<TextView>(ViewIds.tvWordCount)
                            .setTextColor(getThemeColor(R.color.a28))
                    }
                    findViewById<TextView>(ViewIds.tvWordCount)
                        .text = "$currentLen/500"
                    updateBottomBtnStatus()
                }

                override fun afterTextChanged(s: Editable?) {
                }

            })

        findViewById<QDUITitleTileView>(ViewIds.tileSelectReason).setOnClickListener {
            val reasonOptionsDialog = reasonOptionsDialog
            if (reasonOptionsDialog.isShowing) {
                reasonOptionsDialog.dismiss()
            }
            reasonOptionsDialog.show()
        }

        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = imageAdapter
        findViewById<QDUIButton>(ViewIds.btnSubmit).apply {
            // The button starts disabled until updateBottomBtnStatus finds every condition met.
            this.isEnabled = false
        }.setOnClickListener {
            doSubmit()
        }
        configActivityData(this, hashMapOf())
    }

    /**
     * A null list becomes an empty one, so addData and setData always receive a list.
     */
    private fun convertDataType(stringList: List<String>?): List<Uri> {
        return stringList?.map {
            Uri.parse(it)
        } ?: emptyList<Uri>()
    }

    private fun doSubmit() {
        // The check is true when no submission exists or the last one is disposed, which blocks a
        // second request while one is pending.
        if (submitDisposable?.isDisposed != false) {

            val images = this.imageAdapter.images
            val result: Observable<ServerResponse<JSONObject>> =
                if (images.isNullOrEmpty()) {
                    complain()
                } else {
                    // Each Uri's path is used as the local file to upload. Camera captures are
                    // stored as plain paths parsed into Uris, so path returns the file path.
                    val pathList: List<UploadImageRequest> = images.map {
                        val path = it.path
                        UploadImageRequest(path).apply {
                            this.setIgnoreError(true)
                        }
                    }
                    // All upload results are collected into one list before a single complaint
                    // request is made. Example: two uploads with access URLs a and b give pic
                    // "a,b".
                    UploadImageApi.uploadImages(1, 1, pathList).toList().toObservable()
                        .flatMap { imageResultList ->
                            val accessUrlList =
                                imageResultList.map { imageResult -> imageResult.accessUrl }
                            complain(accessUrlList.joinToString(","))
                        }
                }

            // The button shows a busy label and is disabled until the success or error callback
            // restores it.
            findViewById<QDUIButton>(ViewIds.btnSubmit).text = getString(R.string.ch0)
            findViewById<QDUIButton>(ViewIds.btnSubmit).isEnabled = false
            submitDisposable = result.observeOnMain()
                .subscribe({ response ->
                    findViewById<QDUIButton>(ViewIds.btnSubmit).text = getString(R.string.cgt)
                    updateBottomBtnStatus()
                    // Code 0 means success: the server message, or a default text when it is
                    // empty, is shown and the screen closes. Any other code shows the message and
                    // keeps the form.
                    if (response.code == 0) {
                        if (response.message.isNullOrEmpty()) {
                            showToast(getString(R.string.cgv))
                        } else {
                            showToast(response.message)
                        }
                        finish()
                    } else {
                        showToast(response.message)
                    }
                }, { throwable ->
                    showToast(throwable.message)
                    findViewById<QDUIButton>(ViewIds.btnSubmit).text = getString(R.string.cgt)
                    updateBottomBtnStatus()
                })
        }
    }

    /**
     * A missing reason sends type 0 and a null text sends an empty string. bookId, userId and
     * adminType come from the launch extras.
     */
    private fun complain(pic: String = ""): Observable<ServerResponse<JSONObject>> {
        return RetrofitManager.getServiceN().submitComplaint(
            bookId,
            userId,
            adminType,
            selectReason?.resonType ?: 0,
            findViewById<EditText>(ViewIds.editContent).text?.toString() ?: "",
            pic
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request 4, the permission is checked again with false as the third argument, and
        // only when ScreenUtil.canRequestPermission allows it. If it succeeds the capture is
        // retried; otherwise the guide dialog is shown.
        if (requestCode == 4) {
            if (ScreenUtil.canRequestPermission()) {
                if (CameraIntentHelper.requestCameraPermission(
                        this,
                        4,
                        false
                    )
                ) {
                    requestImageFromCamera()
                } else {
                    permissionDialog.show()
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for all three request codes.
        if (RESULT_OK == resultCode) {
            if (10 == requestCode) {
                // Picker results are appended to the existing images.
                imageAdapter.addData(convertDataType(data?.getStringArrayListExtra("SELECTED_PHOTOS")))
            } else if (30 == requestCode) {
                val itemList =
                    convertDataType(data?.getStringArrayListExtra("SELECTED_PHOTOS"))
                // The preview result replaces the whole list, so images removed in the preview
                // disappear here too.
                imageAdapter.setData(itemList)
            } else if (20 == requestCode) {
                // The capture is added only if the camera actually wrote the file.
                if (File(currentPhotoPath!!).exists()) {
                    val itemList = ArrayList<Uri>(1).apply {
                        this.add(Uri.parse(currentPhotoPath!!))
                    }
                    imageAdapter.addData(itemList)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("CURRENT_PHOTO_PATH", currentPhotoPath)
    }

    override fun onDestroy() {
        // Disposing before super stops the submission callbacks from touching views of a destroyed
        // activity.
        submitDisposable?.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * 启动投诉页
         * @param context
         * @param bookId 书籍id
         * @param userId 用户id(提交给后台数据)
         * @param adminType 管理员身份
         * @param reasonList 投诉原因集合
         */
        @JvmStatic
        fun start(
            context: Context, bookId: Long, userId: Long, adminType: Int, reasonList: ArrayList<CircleComplainConfig.ReasonsBean>
        ) {
            // These extra keys must match the ones the lazy properties read, or those properties
            // fall back to their defaults.
            Intent(context, CircleComplaintActivity::class.java).apply {
                this.putExtra("EXTRA_BOOK_ID", bookId)
                this.putExtra("EXTRA_USER_ID", userId)
                this.putExtra("KEY_EXTRA_ADMIN_TYPE", adminType)
                this.putParcelableArrayListExtra("EXTRA_REASON_LIST", reasonList)
            }.apply {
                context.startActivity(this)
            }
        }
    }
}
