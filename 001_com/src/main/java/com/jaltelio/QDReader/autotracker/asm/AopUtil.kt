/*
 * Static helpers that turn Android views into tracking data: widget text, a class-and-index path
 * from the window root down to a view, the adapter or pager position that holds a view, the owning
 * Activity, and a fragment name stored as a view tag. getViewPath walks parents upward and uses
 * getChildIndex and hasClassName for plain containers. getViewPosition stops at the first
 * RecyclerView, AdapterView or ViewPager. The object also pretty-prints JSON text and copies JSON
 * properties, formatting Date values through one shared formatter. Every method that calls
 * AppMethodBeat.i calls AppMethodBeat.o with the same number before each return.
 */
package com.jaltelio.QDReader.autotracker.asm

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.CheckedTextView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.ToggleButton

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.jaltelio.QDReader.autotracker.ViewIdConstants
import com.tencent.matrix.trace.core.AppMethodBeat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.json.JSONException
import org.json.JSONObject

object AopUtil {
    /**
     * Shared by all mergeJSONObject calls and guarded by synchronized on this instance. It writes
     * year-month-day, 24-hour time and milliseconds.
     */
    private val mDateFormat: SimpleDateFormat

    init {
        AppMethodBeat.i(44612)
        mDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA)
        AppMethodBeat.o(44612)
    }

    /**
     * Depth-first walk that appends the label of each visible leaf view to builder, each label
     * followed by a dash. It returns the builder's whole content, including anything it held
     * before. Child ViewGroups are recursed with the same builder, so labels come out in
     * child-index order. An INVISIBLE or GONE child is skipped along with its whole subtree.
     * Example: a Button "OK" and an ImageView described as "Close" yield "OK-Close-". A null root
     * returns the builder unchanged, and an exception stops the walk but keeps what was already
     * appended.
     */
    @JvmStatic
    fun traverseView(builder: StringBuilder, root: ViewGroup?): String? {
        AppMethodBeat.i(44496)
        var label: CharSequence?
        try {
            if (root == null) {
                val sb = builder.toString()
                AppMethodBeat.o(44496)
                return sb
            }
            val count = root.childCount
            for (i in 0 until count) {
                val child = root.getChildAt(i)
                if (child.visibility != View.VISIBLE) {
                    continue
                }
                if (child is ViewGroup) {
                    traverseView(builder, child)
                } else {
                    // Subclasses must be tested before their bases, because CheckBox, RadioButton
                    // and ToggleButton are Buttons and every Button or CheckedTextView is a
                    // TextView. SwitchCompat always reports textOn, whatever its state.
                    label = when (child) {
                        is CheckBox -> {
                            child.text
                        }
                        is SwitchCompat -> {
                            child.textOn
                        }
                        is RadioButton -> {
                            child.text
                        }
                        is ToggleButton -> {
                            if (child.isChecked) child.textOn else child.textOff
                        }
                        is Button -> {
                            child.text
                        }
                        is CheckedTextView -> {
                            child.text
                        }
                        is TextView -> {
                            child.text
                        }
                        is ImageView -> {
                            // An ImageView adds a label only when its content description is
                            // non-empty.
                            if (!TextUtils.isEmpty(child.contentDescription)) {
                                child.contentDescription.toString()
                            } else null
                        }
                        else -> null
                    }
                    if (!TextUtils.isEmpty(label)) {
                        builder.append(label.toString())
                        builder.append("-")
                    }
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        label = builder.toString()
        AppMethodBeat.o(44496)
        return label
    }

    /**
     * Returns a single view's value as a string, or null for null input and for unlisted types.
     * ToggleButton gives textOn or textOff depending on whether it is checked. SeekBar gives its
     * progress, such as "40", and RatingBar gives its rating, such as "3.5". Unlike traverseView,
     * ImageView descriptions are not read here.
     */
    @JvmStatic
    fun getViewText(view: View?): String? {
        AppMethodBeat.i(44507)
        val text = when {
            view == null ->
                null
            view is CheckBox -> {
                view.text
            }
            view is SwitchCompat -> {
                view.textOn
            }
            view is RadioButton -> {
                view.text
            }
            view is ToggleButton -> {
                if (view.isChecked) view.textOn else view.textOff
            }
            view is Button -> {
                view.text
            }
            view is CheckedTextView -> {
                view.text
            }
            view is TextView -> {
                view.text
            }
            view is SeekBar -> {
                view.progress.toString()
            }
            view is RatingBar -> {
                view.rating.toString()
            }
            else -> null
        }
        val viewText =  text?.toString()
        AppMethodBeat.o(44507)
        return viewText
    }

    /**
     * Appends one tab per indent level; a zero or negative indent appends nothing.
     */
    private fun addIndentBlank(sb: StringBuilder, indent: Int) {
        AppMethodBeat.i(44601)
        for (i in 0 until indent) {
            try {
                sb.append('\t')
            } catch (e: Exception) {
                e.printStackTrace()
                break
            }
        }
        AppMethodBeat.o(44601)
    }

    /**
     * Pretty-prints JSON text character by character without parsing it. A newline and one tab per
     * nesting level follow each opening bracket and each comma, and a newline with the reduced
     * indent comes before each closing bracket. Brackets and commas inside string literals are
     * copied unchanged. Example: {"a":[1,2]} becomes lines {, tab "a":[, two tabs 1,, two tabs 2,
     * tab ], }. Null or empty input gives an empty string, and so does an exception, because
     * formatted is only set after the loop.
     */
    fun formatJson(jsonStr: String?) : String? {
        AppMethodBeat.i(44607)
        var formatted = ""
        try {
            if (null == jsonStr || "" == jsonStr) {
                formatted = ""
                AppMethodBeat.o(44607)
                return formatted
            }
            val sb = StringBuilder()
            var last = 0.toChar()
            var current = 0.toChar()
            var indent = 0
            var isInQuotationMarks = false
            for (i in 0 until jsonStr.length) {
                last = current
                current = jsonStr[i]
                when (current) {
                    '"' -> {
                        // A quote right after a backslash is escaped and does not open or close a
                        // string.
                        if (last != '\\') {
                            isInQuotationMarks = !isInQuotationMarks
                        }
                        sb.append(current)
                    }
                    '{', '[' -> {
                        sb.append(current)
                        if (!isInQuotationMarks) {
                            sb.append('\n')
                            indent++
                            addIndentBlank(sb, indent)
                        }
                    }
                    ',' -> {
                        sb.append(current)
                        if (last != '\\' && !isInQuotationMarks) {
                            sb.append('\n')
                            addIndentBlank(sb, indent)
                        }
                    }
                    '}', ']' ->{
                        if (!isInQuotationMarks) {
                            sb.append('\n')
                            indent--
                            addIndentBlank(sb, indent)
                        }
                        sb.append(current)
                    }
                    else -> sb.append(current)
                }
                // After an escaped backslash pair, current is cleared so the next character does
                // not see a backslash as last. In "a\\" the closing quote therefore still ends the
                // string.
                if (current == '\\' && last == '\\') current = 0.toChar()
            }
            formatted = sb.toString()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        AppMethodBeat.o(44607)
        return formatted
    }

    /**
     * Returns context itself when it is an Activity. Otherwise it follows baseContext through
     * nested ContextWrappers until it reaches an Activity or a non-wrapper. Null input, a chain
     * without an Activity, or an exception gives null.
     */
    fun getActivityFromContext(context: Context?): Activity? {
        AppMethodBeat.i(44524)
        var activity: Activity? = null
        try {
            if (context != null) {
                when {
                    context is Activity -> {
                        activity = context
                    }
                    context is ContextWrapper -> {
                        var baseC: Context = context
                        while (baseC !is Activity && baseC is ContextWrapper) {
                            baseC = baseC.baseContext
                        }
                        if (baseC is Activity) {
                            activity = baseC
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(44524)
        return activity
    }

    /**
     * Uses the same unwrapping as getActivityFromContext on the view's context; a null view
     * returns null at once.
     */
    fun getActivityFromView(view: View?): Activity? {
        AppMethodBeat.i(44514)
        var activity: Activity? = null
        if (view == null) {
            AppMethodBeat.o(44514)
            return null
        }
        try {
            val context = view.context
            if (context != null) {
                when {
                    context is Activity -> {
                        activity = context
                    }
                    context is ContextWrapper -> {
                        var baseC: Context = context
                        while (baseC !is Activity && baseC is ContextWrapper) {
                            baseC = baseC.baseContext
                        }
                        if (baseC is Activity) {
                            activity = baseC
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(44514)
        return activity
    }

    /**
     * Checks the view itself, then its ViewGroup ancestors, and returns the first non-empty String
     * stored under the fragment-name tag key. The result is null once a parent that is not a
     * ViewGroup is reached without a match.
     */
    fun getFragName(view: View?): String? {
        AppMethodBeat.i(44535)
        if (view == null) {
            AppMethodBeat.o(44535)
            return null
        }
        var currentView: View? = view
        var result: String? = null
        do {
            val frag = currentView!!.getTag(ViewIdConstants.auto_track_tag_view_fragment_name)
            if (frag is String && !TextUtils.isEmpty(frag)) {
                result = frag
                break
            }

            val parent = currentView.parent
            if (parent is ViewGroup) {
                currentView = parent
            }
        } while (parent is ViewGroup)
        AppMethodBeat.o(44535)
        return result
    }

    /**
     * Gives the resource entry name of the view's id, such as "btn_ok". It returns null when the
     * view has no id or when the resource lookup throws.
     */
    fun getViewId(view: View): String? {
        AppMethodBeat.i(44462)
        var id: String? = null
        try {
            if (view.id != View.NO_ID) {
                id = view.context.resources.getResourceEntryName(view.id)
            }
        } catch (e: Exception) {
        }
        AppMethodBeat.o(44462)
        return id
    }

    /**
     * Calculate the view path
     */
    fun getViewPath(targetView: View?): String? {
        // Collects one class[index] segment per level, from targetView up to the topmost
        // ViewGroup. The index is the adapter position under a RecyclerView or AdapterView, the
        // current item under a ViewPager, and otherwise the getChildIndex result. Example: a
        // Button at index 1 in a LinearLayout at index 0 under the root yields
        // "LinearLayout[0]/Button[1]". A view with no ViewGroup parent gives an empty string, and
        // an exception gives null.
        AppMethodBeat.i(44561)
        if (targetView == null) {
            AppMethodBeat.o(44561)
            return null
        }
        var path: String? = null
        try {
            val list = ArrayList<String>()
            var currentView: View = targetView
            while (true) {
                val parent = currentView.parent
                var port = when {
                    parent is RecyclerView -> {
                        parent.getChildAdapterPosition(currentView)
                    }
                    parent is AdapterView<*> -> {
                        parent.getPositionForView(currentView)
                    }
                    parent is ViewPager -> {
                        parent.currentItem
                    }
                    else -> {
                        getChildIndex(parent, currentView)
                    }
                }
                list.add("${currentView!!.javaClass.simpleName}[${port}]")
                if (parent is ViewGroup) {
                    currentView = parent
                } else {
                    break
                }
            }
            // After reversing, index 0 holds the root, and the loop below starts at 1 so the root
            // never appears in the path.
            list.reverse()
            val sb = StringBuilder()
            for (i in 1..list.size - 1) {
                sb.append(list[i])
                if (i != list.size - 1) {
                    sb.append("/")
                }
            }
            path = sb.toString()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        AppMethodBeat.o(44561)
        return path
    }

    /**
     * Climbs ancestors to the first RecyclerView, AdapterView or ViewPager. It returns the adapter
     * position of the child on the way up, or the pager's current item. The result is -1 for null
     * input or when no such container exists, and RecyclerView itself reports -1 for a child
     * without an adapter position.
     */
    fun getViewPosition(targetView: View?): Int {
        AppMethodBeat.i(44574)
        if (targetView == null) {
            AppMethodBeat.o(44574)
            return -1
        }
        var currentView: View? = targetView
        var lastPosition = -1
        do {
            val parent = currentView!!.parent
            when {
                parent is RecyclerView -> {
                    lastPosition = parent.getChildAdapterPosition(currentView)
                    break
                }
                parent is AdapterView<*> -> {
                    lastPosition = parent.getPositionForView(currentView)
                    break
                }
                parent is ViewPager -> {
                    lastPosition = parent.currentItem
                    break
                }
                parent is ViewGroup -> {
                    currentView = parent
                }
                else -> {
                    break
                }
            }
        } while (true)
        AppMethodBeat.o(44574)
        return lastPosition
    }

    /**
     * Return the index of the child in its parent.
     */
    private fun getChildIndex(parent: ViewParent?, child: View): Int {
        // Counts, in child order, the siblings whose class or a superclass has the child's
        // canonical name, and returns the count when the child itself is reached. Example: with
        // children ImageView, Button, ImageView, the last one gets 1. A Button sibling would count
        // toward a TextView's index, because Button extends TextView. The result is -1 for a null
        // or non-ViewGroup parent, for a class without a canonical name, or on an exception.
        AppMethodBeat.i(44588)
        try {
            if (parent != null) {
                if (parent is ViewGroup) {
                    var childId: String? = null
                    childId = getViewId(child)
                    val className = child.javaClass.canonicalName
                    val childCount = parent.childCount
                    var index = 0
                    for (i in 0 until childCount) {
                        val childAt = parent.getChildAt(i)
                        if (hasClassName(childAt, className)) {
                            val idAt = getViewId(childAt)
                            if (childId != null && childId != idAt) {
                                index++
                                continue
                            }
                            if (childAt === child) {
                                AppMethodBeat.o(44588)
                                return index
                            }
                            index++
                        }
                    }
                }
            }
        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }
        AppMethodBeat.o(44588)
        return -1
    }

    /**
     * True when className equals the canonical name of childAt's class or of any superclass up to
     * Object. A null className gives false, and the climb also stops at a class without a
     * canonical name, such as an anonymous class.
     */
    fun hasClassName(childAt: Any, className: String?): Boolean {
        AppMethodBeat.i(44594)
        if (className == null) {
            AppMethodBeat.o(44594)
            return false
        }
        var superView: Class<*> = childAt.javaClass
        while (superView.canonicalName != null) {
            if (superView.canonicalName == className) {
                AppMethodBeat.o(44594)
                return true
            }

            if (superView == Any::class.java) {
                break
            } else {
                superView = superView.superclass
            }
        }
        AppMethodBeat.o(44594)
        return false

    }

    /**
     * Names the first matching widget type, or returns null for null or unlisted views. Subclasses
     * are tested before their bases, such as ImageButton before ImageView. A custom subclass
     * therefore reports its nearest listed ancestor.
     */
    fun getViewType(view: View?): String? {
        if (view == null) {
            var str: String? = null
            return str
        } else {
            return when {
                view is CheckBox -> {
                    "CheckBox"
                }
                view is SwitchCompat -> {
                    "SwitchCompat"
                }
                view is RadioButton -> {
                    "RadioButton"
                }
                view is ToggleButton -> {
                    "ToggleButton"
                }
                view is Button -> {
                    "Button"
                }
                view is CheckedTextView -> {
                    "CheckedTextView"
                }
                view is TextView -> {
                    "TextView"
                }
                view is ImageButton -> {
                    "ImageButton"
                }
                view is ImageView -> {
                    "ImageView"
                }
                view is RatingBar -> {
                    "RatingBar"
                }
                view is SeekBar -> {
                    "SeekBar"
                }
                else -> null
            }
        }
    }

    /**
     * Copies every key of source into dest, replacing any value dest already has for that key.
     * Date values are stored as text from mDateFormat under its lock, because SimpleDateFormat is
     * not thread-safe. A JSONException from get or put reaches the caller.
     */
    @Throws(JSONException::class)
    fun mergeJSONObject(
            source: JSONObject,
            dest: JSONObject) {

        AppMethodBeat.i(44452)
        val superPropertiesIterator = source.keys()
        while (superPropertiesIterator.hasNext()) {
            val key = superPropertiesIterator.next()
            val value = source.get(key)
            if (value is Date) {
                synchronized(mDateFormat) {
                    dest.put(key, mDateFormat.format(value))
                }
            } else {
                dest.put(key, value)
            }
        }
        AppMethodBeat.o(44452)
    }
}
