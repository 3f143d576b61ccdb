/*
 * An ad reward-cancel listener whose click does nothing, visible only in this file.
 */
package com.jaltelio.QDReader.ui.modules.interact

import com.jaltelio.QDReader.ui.widget.ad.ADUtil

private object NoOpAdClickListener : ADUtil.OnRewardCancelListener {
    override fun onClick() = Unit
}
