/*
 * Toggles the host's countView while its list scrolls, by the level of the first visible item:
 * level 1 shows it, level 0 hides it, any other level leaves it as is.
 */
package com.jaltelio.QDReader.dianle;

import android.widget.AbsListView;

final class DianleListScrollListener implements AbsListView.OnScrollListener
{
	final SplendidAppView host;

	DianleListScrollListener(SplendidAppView host) {
		this.host = host;
	}
  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // The first int is the first visible position; with a null or empty items list no model is
    // read and nothing changes.
    DianleAppDetail model = null;
    if ((host.items != null) && (host.items.size() > 0))
      model = host.items.get(paramInt1);
    if ((model != null) && (model.getLevel() == 1))
      host.countView.setVisibility(0);
    // The loop runs at most once and acts as an if: it returns unless the model exists with level
    // 0, so only then is the view set to GONE (8).
    while ((model == null) || (model.getLevel() != 0))
      return;
    host.countView.setVisibility(8);
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
