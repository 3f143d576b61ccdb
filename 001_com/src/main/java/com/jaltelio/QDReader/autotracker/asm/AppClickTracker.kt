/*
 * Turns UI interactions into "$AppClick" events handed to ClickTracker.track: plain and long view
 * clicks, adapter item clicks, menu items, radio-group checks and dialog button clicks. Most paths
 * start from buildViewProperties, which gathers the view id, an activity or fragment title and any
 * properties stored on the view's tag. Each handler then adds an element type and content and,
 * where a view is at hand, the path and position from ViewUtil.getViewPathAndPosition. Every
 * handler catches and prints its own exceptions. Each AppMethodBeat.i call is matched by an
 * AppMethodBeat.o with the same number on every return path.
 */
package com.jaltelio.QDReader.autotracker.asm

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog as AlertDialogX

import com.jaltelio.QDReader.autotracker.R
import com.jaltelio.QDReader.autotracker.asm.model.ViewNode
import com.tencent.matrix.trace.core.AppMethodBeat

import java.util.Locale

import org.json.JSONObject

object AppClickTracker {
    init {
        AppMethodBeat.i(47065)
        AppMethodBeat.o(47065)
    }

    /**
     * Builds the shared base properties for one view. Keys are added only when a value exists, so
     * a view with no id and no resolvable activity yields an empty object plus any tagged
     * properties.
     */
    private fun buildViewProperties(view: View): JSONObject {
        AppMethodBeat.i(47060)
        val json = JSONObject()
        val viewId = AopUtil.getViewId(view)
        if (!TextUtils.isEmpty(viewId)) {
            json.put("\$element_id", viewId)
        }

        val activity = AopUtil.getActivityFromContext(view.context)
        if (activity != null) {
            val fragName = AopUtil.getFragName(view)
            // With a fragment name the title joins both names with a bar, so activity class A
            // inside fragment F gives "A|F". Without one it is the activity's simple class name.
            val activityTitle =
                if (!TextUtils.isEmpty(fragName)) {
                    String.format(Locale.CHINA, "%s|%s", activity.javaClass.simpleName, fragName)
                } else {
                    activity.javaClass.simpleName
                }

            json.put("\$title", activityTitle)
        }

        // Properties attached to the view under auto_track_tag_view_properties are handed with
        // json to AopUtil.mergeJSONObject. A view without that tag adds nothing.
        val viewProperties = view.getTag(R.id.auto_track_tag_view_properties) as JSONObject?
        if (viewProperties != null) {
            AopUtil.mergeJSONObject(viewProperties, json)
        }
        AppMethodBeat.o(47060)
        return json
    }

    @JvmStatic
    fun trackViewClick(view: View?) {
        AppMethodBeat.i(47049)
        trackView(view)
        AppMethodBeat.o(47049)
    }

    /**
     * The names under which the screens report a plain click; each tracks the view as
     * [trackView] does.
     */
    @JvmStatic
    fun trackClick(view: View?) = trackView(view)

    @JvmStatic
    fun onViewClick(view: View?) = trackView(view)

    @JvmStatic
    fun onViewClicked(view: View?) = trackView(view)

    @JvmStatic
    fun trackViewClicked(view: View?) = trackView(view)

    @JvmStatic
    fun trackViewOnClick(view: View?) = trackView(view)

    @JvmStatic
    fun autoTrack(view: View?) = trackView(view)

    @JvmStatic
    fun onClick(view: View?) = trackView(view)

    @JvmStatic
    fun trackDialogClick(dialog: DialogInterface?, which: Int) = onDialogClick(dialog, which)

    @JvmStatic
    fun trackRadioGroupChecked(group: RadioGroup?, checkedId: Int) = trackRadioGroupCheck(group, checkedId)

    /**
     * A long click is recorded as the same "$AppClick" event as a plain click, with nothing to
     * tell the two apart.
     */
    @JvmStatic
    fun trackViewLongClick(view: View?) {
        AppMethodBeat.i(47045)
        trackView(view)
        AppMethodBeat.o(47045)
    }

    /**
     * Records a tap on an adapter row. The base properties come from the adapter view itself,
     * while the path and position come from the tapped row view.
     */
    @JvmStatic
    fun trackItemClick(adapterView: AdapterView<*>, view: View?, position: Int) {
        AppMethodBeat.i(47043)
        try {
            if (adapterView.context == null) {
                AppMethodBeat.o(47043)
                return
            }
            val jsonObject = buildViewProperties(adapterView)
            // The position is stored as a string, so position 3 is sent as "3".
            jsonObject.put("\$element_position", position.toString() + "")

            // For a Spinner the content is the selected item, but only when that item is a String.
            // Other adapter views take the content from the row view's text.
            if (adapterView is Spinner) {
                jsonObject.put("\$element_type", "Spinner")
                val selectedItem = adapterView.getItemAtPosition(position)
                if (selectedItem != null && selectedItem is String) {
                    jsonObject.put("\$element_content", selectedItem)
                }
            } else {
                if (adapterView is ListView) {
                    jsonObject.put("\$element_type", "ListView")
                } else if (adapterView is GridView) {
                    jsonObject.put("\$element_type", "GridView")
                }

                var viewText: String? = null
                if (view is ViewGroup) {
                    try {
                        viewText = AopUtil.traverseView(StringBuilder(), view)
                        if (!TextUtils.isEmpty(viewText)) {
                            // Drops the last character of the collected text. The empty check
                            // before it keeps substring(0, -1) from throwing on an empty result.
                            viewText = viewText!!.substring(0, viewText.length - 1)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    viewText = AopUtil.getViewText(view)
                }
                if (!TextUtils.isEmpty(viewText)) {
                    jsonObject.put("\$element_content", viewText)
                }
            }
            ClickTracker.track("\$AppClick", jsonObject, ViewUtil.getViewPathAndPosition(view))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(47043)
    }

    /**
     * Menu items carry no view, so the event is tracked without a path node. When source is not a
     * Context, only the type and title are sent.
     */
    @JvmStatic
    fun trackMenuItemClick(source: Any?, menuItem: MenuItem) {
        AppMethodBeat.i(47011)
        try {
            val context =
                if (source is Context) {
                    source
                } else {
                    null
                }

            val jsonObject = JSONObject()
            jsonObject.put("\$element_type", "menuItem")
            jsonObject.put("\$element_content", menuItem.title)

            if (context != null) {
                var resourceEntryName: String? = null
                try {
                    // getResourceEntryName throws for ids that do not name a resource. The
                    // exception is caught, and the element id is then left out.
                    resourceEntryName = context.resources.getResourceEntryName(menuItem.itemId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (!TextUtils.isEmpty(resourceEntryName)) {
                    jsonObject.put("\$element_id", resourceEntryName)
                }
                val activity = AopUtil.getActivityFromContext(context)
                if (activity != null) {
                    jsonObject.put("\$title", activity.javaClass.simpleName)
                }
            }
            ClickTracker.track("\$AppClick", jsonObject)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(47011)
    }

    @JvmStatic
    fun trackRadioGroupCheck(group: RadioGroup?, checkedId: Int) {
        AppMethodBeat.i(47019)
        try {
            if (group == null) {
                AppMethodBeat.o(47019)
                return
            }
            val checkView = group.findViewById<View>(checkedId)
            // Returns unless the checked child is currently pressed, so a check change made while
            // the view is not pressed is not recorded.
            if (checkView == null || !checkView.isPressed) {
                AppMethodBeat.o(47019)
                return
            }

            val context = group.context ?: run {
                AppMethodBeat.o(47019)
                return
            }
            val activity = AopUtil.getActivityFromContext(context)
            val jsonObject = buildViewProperties(group)
            jsonObject.put("\$element_type", "RadioButton")
            // The button is looked up through the activity with the group's current checked id
            // rather than checkedId. Without an activity, content and node stay null and the event
            // is still sent.
            val id = group.checkedRadioButtonId
            var node: ViewNode? = null
            if (activity != null) {
                try {
                    // A view with that id that is not a RadioButton makes the cast throw. The
                    // inner catch then leaves the content and node unset.
                    val radioButton = activity.findViewById<View>(id) as RadioButton?
                    if (radioButton != null) {
                        if (!TextUtils.isEmpty(radioButton.text)) {
                            val rbText = radioButton.text.toString()

                            if (!TextUtils.isEmpty(rbText)) {
                                jsonObject.put("\$element_content", rbText)
                            }
                        }
                        node = ViewUtil.getViewPathAndPosition(radioButton)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            ClickTracker.track("\$AppClick", jsonObject, node)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(47019)
    }

    /**
     * Records a dialog button press. which is passed to getButton, and if the dialog is neither a
     * platform nor an AndroidX AlertDialog, or has no button for that value, nothing is tracked.
     */
    @JvmStatic
    fun onDialogClick(dialog: DialogInterface?, which: Int) {
        AppMethodBeat.i(47026)
        try {
            val alertDialog = (if (dialog is Dialog) dialog else null) ?: run {
                AppMethodBeat.o(47026)
                return
            }

            var button: Button? = null
            if (alertDialog is AlertDialog) {
                button = alertDialog.getButton(which)
            } else if (alertDialog is AlertDialogX) {
                button = alertDialog.getButton(which)
            }

            if (button != null) {
                val jsonObject = buildViewProperties(button)
                jsonObject.put("\$element_type", "Dialog")
                jsonObject.put("\$element_content", button.text)
                ClickTracker.track("\$AppClick", jsonObject, ViewUtil.getViewPathAndPosition(button))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(47026)
    }

    @JvmStatic
    fun trackView(view: View?) {
        AppMethodBeat.i(47055)
        try {
            // A null view or a view without a context is skipped before any properties are built.
            if (view == null || view.context == null) {
                AppMethodBeat.o(47055)
                return
            }

            val jsonObject = buildViewProperties(view)
            ClickTracker.track("\$AppClick", jsonObject, ViewUtil.getViewPathAndPosition(view))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        AppMethodBeat.o(47055)
    }
}
