/*
 * Contract for follow feed cards: bind a possibly null FollowContentModule, attach a click
 * listener, pass source text and a forward flag, release on recycle.
 */
package com.jaltelio.QDReader.ui.widget.follow

import android.view.View
import com.jaltelio.QDReader.repository.entity.FollowContentModule

interface FollowCard {
  fun bindData(dataModel: FollowContentModule?)

  fun setAccessoryClickListener(listener: View.OnClickListener)

  fun onViewRecycled()

  fun setFromInfo(info: String)

  fun setForward(isForward: Boolean)
}
