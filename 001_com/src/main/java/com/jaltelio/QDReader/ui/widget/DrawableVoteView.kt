/*
 * Lets the user build a vote entry from a short title and one picture. It inflates
 * drawable_vote_view, limits the typed title to 10 characters with a live counter, and keeps the
 * picked image's URL and size. Each time the text or image changes, updateCanVote writes to
 * canVote whether there is non-empty text, an image URL and a currentSelectRoleItem. The host sets
 * canVote, supplies the picture through setClickImageListener and setImage, then reads title and
 * imageJson to submit. The view also registers itself as its own keyboard listener so the cursor
 * shows only while the keyboard is up.
 */
package com.jaltelio.QDReader.ui.widget

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.qd.ui.component.widget.QDUIRoundImageView
import com.jaltelio.QDReader.R
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker
import com.jaltelio.QDReader.core.util.ClickGuard
import com.jaltelio.QDReader.core.util.setVisible
import com.jaltelio.QDReader.framework.widget.toast.QDToast
import com.jaltelio.QDReader.other.ActionUrlProcess
import com.jaltelio.QDReader.repository.entity.SubCategoryData
import com.jaltelio.QDReader.ui.view.autoheightlayout.SoftKeyboardSizeWatchLayout
import com.tencent.matrix.trace.core.AppMethodBeat
import com.ixlefen.component.imageloader.YWImageLoader

import app.skin.SkinManager2

import org.json.JSONArray
import org.json.JSONObject

class DrawableVoteView @JvmOverloads constructor(private val mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SoftKeyboardSizeWatchLayout(mContext, attrs, defStyleAttr), SoftKeyboardSizeWatchLayout.KeyboardListener {
    private lateinit var rootView: View
    private lateinit var editText: EditText
    private lateinit var limitText: TextView
    private lateinit var imageView: QDUIRoundImageView
    private lateinit var addButton: ImageView
    private lateinit var deleteButton: ImageView
    private lateinit var moreText: TextView
    /**
     * A null or empty value means no picture is set; it controls the add/delete buttons, the click
     * gating and whether imageJson returns null.
     */
    private var imageUrl: String? = null
    /**
     * Stays 0 while no image is set; it is only read back in imageJson.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * A plain property, so setting it does not recompute canVote; the host has to call
     * updateCanVote afterwards.
     */
    var currentSelectRoleItem: SubCategoryData? = null
    /**
     * While null, updateCanVote has nowhere to publish, because of the safe call.
     */
    var canVote: MutableLiveData<Boolean>? = null

    /**
     * Returns to the no-image state: the add button shows, delete hides, and canVote turns false
     * because imageUrl is now null.
     */
    private fun clearImage() {
        AppMethodBeat.i(30064)
        imageView.setImageDrawable(null)
        imageView.setBackgroundColor(SkinManager2.getColor(R.color.a27))
        imageUrl = null
        imageWidth = 0
        imageHeight = 0
        addButton.setVisible(true)
        deleteButton.setVisible(false)
        updateCanVote()
        AppMethodBeat.o(30064)
    }

    private fun initListeners() {
        AppMethodBeat.i(29984)
        val max = 10
        limitText.text = String.format("%1\$d/%2\$d", 0, max)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Pasting 12 characters cuts the text to the first 10; setText fires this watcher
            // again with 10 characters, and that pass sets the counter to 10/10. The early return
            // skips the counter update for the 12-character pass.
            override fun afterTextChanged(editable: Editable?) {
                AppMethodBeat.i(30062)
                val input = editable?.toString() ?: ""
                // Runs before truncation, which is harmless because it only checks whether the
                // text is empty.
                updateCanVote()
                if (input.length > max) {
                    val subString = input.subSequence(0, 10)
                    editText.setText(subString)
                    // Without this the cursor would jump to the start after setText.
                    editText.setSelection(subString.length)
                    QDToast.show(context, "最多输入10个字哦", Toast.LENGTH_SHORT)
                    AppMethodBeat.o(30062)
                    return
                }
                val text = String.format("%1\$d/%2\$d", input.length, max)
                limitText.text = text
                AppMethodBeat.o(30062)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // There is no image at first, so there is nothing to delete yet.
        deleteButton.setVisible(false)
        deleteButton.setOnClickListener {
            AppMethodBeat.i(30023)
            clearImage()
            AppClickTracker.trackView(it)
            AppMethodBeat.o(30023)
        }
        AppMethodBeat.o(29984)
    }

    override fun onKeyboardShown(height: Int) {
        AppMethodBeat.i(30074)
        editText.isCursorVisible = true
        AppMethodBeat.o(30074)
    }

    override fun onKeyboardHidden() {
        AppMethodBeat.i(30083)
        editText.isCursorVisible = false
        AppMethodBeat.o(30083)
    }

    /**
     * Trimmed text, which imageJson also uses as ImageName.
     */
    val title: String
        get() {
            AppMethodBeat.i(30042)
            val text = editText.editableText.toString()
            val t: String = text.trim()
            AppMethodBeat.o(30042)
            return t
        }

    /**
     * setText("") fires the watcher, so the counter resets to 0/10 before the image is cleared.
     */
    fun clear() {
        AppMethodBeat.i(30058)
        editText.setText("")
        clearImage()
        AppMethodBeat.o(30058)
    }

    /**
     * Both the picture and the add button run the callback only when no image is set and the tap
     * is not rapid; once an image is set, taps are only tracked. The callback is expected to lead
     * to setImage.
     */
    fun setClickImageListener(clickImageCallback: () -> Unit) {
        AppMethodBeat.i(30034)
        imageView.setOnClickListener {
            AppMethodBeat.i(29617)
            if (!ClickGuard.isRapidClick() && TextUtils.isEmpty(imageUrl)) {
                clickImageCallback()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(29617)
                return@setOnClickListener
            }
            AppClickTracker.trackView(it)
            AppMethodBeat.o(29617)
        }
        addButton.setOnClickListener {
            AppMethodBeat.i(29585)
            if (!ClickGuard.isRapidClick() && TextUtils.isEmpty(imageUrl)) {
                clickImageCallback()
                AppClickTracker.trackView(it)
                AppMethodBeat.o(29585)
                return@setOnClickListener
            }
            AppClickTracker.trackView(it)
            AppMethodBeat.o(29585)
        }
        AppMethodBeat.o(30034)
    }

    /**
     * Null with no image. With url "u", title "cat" and 100x80 it gives
     * [{"Type":210,"Text":"{\"ImageUrl\":\"u\",\"ImageName\":\"cat\",\"ImageWidth\":100,\"ImageHeight\":80}"}],
     * so the inner object is stored as an escaped string.
     */
    val imageJson: String?
        get() {
            AppMethodBeat.i(30051)
            if (TextUtils.isEmpty(imageUrl)) {
                AppMethodBeat.o(30051)
                return null
            }
            val imageJa = JSONArray()
            val imgJo = JSONObject()
            imgJo.put("ImageUrl", imageUrl)
            imgJo.put("ImageName", title)
            imgJo.put("ImageWidth", imageWidth)
            imgJo.put("ImageHeight", imageHeight)
            val jo = JSONObject()
            jo.put("Type", 210)
            jo.put("Text", imgJo.toString())
            imageJa.put(jo)
            val result = imageJa.toString()
            AppMethodBeat.o(30051)
            return result
        }

    fun setImage(url: String, width: Int, height: Int) {
        AppMethodBeat.i(30010)
        addButton.setVisible(false)
        imageUrl = url
        deleteButton.setVisible(true)
        updateCanVote()
        imageWidth = width
        imageHeight = height
        // The same drawable serves as the loading and error placeholder.
        YWImageLoader.loadImage(imageView, url, R.drawable.a8f, R.drawable.a8f)
        AppMethodBeat.o(30010)
    }

    /**
     * Replaces any earlier listener; a click with an empty url is only tracked.
     */
    fun setWatchMore(url: String) {
        AppMethodBeat.i(30027)
        moreText.setOnClickListener {
            AppMethodBeat.i(29983)
            if (!TextUtils.isEmpty(url)) {
                val uri = Uri.parse(url)
                ActionUrlProcess.process(context, uri)
            }
            AppClickTracker.trackView(it)
            AppMethodBeat.o(29983)
        }
        AppMethodBeat.o(30027)
    }

    fun updateCanVote() {
        AppMethodBeat.i(30000)
        val text = editText.text.toString()
        canVote?.value = !TextUtils.isEmpty(text) && !TextUtils.isEmpty(imageUrl) && currentSelectRoleItem != null
        AppMethodBeat.o(30000)
    }

    /**
     * The views must be bound before initListeners and the keyboard registration, because reading
     * an unset lateinit field throws.
     */
    init {
        AppMethodBeat.i(30100)
        rootView = LayoutInflater.from(mContext).inflate(R.layout.drawable_vote_view, this, true)
        editText = rootView.findViewById(R.id.edtSearch)
        limitText = rootView.findViewById(R.id.tvLimit)
        imageView = rootView.findViewById(R.id.ivContent)
        addButton = rootView.findViewById(R.id.ivAdd)
        deleteButton = rootView.findViewById(R.id.ivDelete)
        moreText = rootView.findViewById(R.id.tvDescMore)
        initListeners()
        addKeyboardListener(this)
        AppMethodBeat.o(30100)
    }
}
