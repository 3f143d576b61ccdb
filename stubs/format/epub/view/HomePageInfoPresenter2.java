// Stands in for the epub engine's link region (a region carrying a link's style data), which the first commit does not hold.
package format.epub.view;

import android.graphics.RectF;

public class HomePageInfoPresenter2 extends ElementRegion {
    public final StyleData style;

    public HomePageInfoPresenter2(RectF bounds, StyleData style) {
        super(bounds);
        this.style = style;
    }
}
