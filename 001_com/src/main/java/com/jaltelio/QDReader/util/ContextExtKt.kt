package com.jaltelio.QDReader.util

import android.content.Context
import com.jaltelio.QDReader.ui.activity.BaseActivity

/**
 * @return [BaseActivity]，否则返回 null
 */
fun Context.getBaseActivity(): BaseActivity? {
    // A wrapper context such as ContextThemeWrapper is not unwrapped and yields null.
    return this as? BaseActivity
}

/** The call form of [Context.getBaseActivity], as the views write it. */
@JvmName("getBaseActivityOf")
fun getBaseActivity(context: Context?): BaseActivity? = context?.getBaseActivity()
