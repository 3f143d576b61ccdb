// Stands in for the epub engine's element region (a hit area on a laid-out page), which the first commit does not hold.
package format.epub.view;

import android.graphics.RectF;

public class ElementRegion {
    /** Picks the regions a lookup accepts. */
    public interface Filter {
        boolean accepts(ElementRegion region);
    }

    /** Accepts the link regions only. */
    public static final Filter LINK_FILTER = new Filter() {
        @Override
        public boolean accepts(ElementRegion region) {
            return region instanceof HomePageInfoPresenter2;
        }
    };

    public final RectF bounds;

    public ElementRegion(RectF bounds) {
        this.bounds = bounds;
    }

    /** Regions are equal when they are of one kind and cover the same bounds (ReaderCore finds its region again by equals). */
    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((ElementRegion) o).bounds.equals(bounds);
    }

    @Override
    public int hashCode() {
        return bounds.hashCode();
    }

    /** Distance from the point to the region's bounds; 0 inside them. */
    public float distanceTo(float x, float y) {
        float dx = x < bounds.left ? bounds.left - x : (x > bounds.right ? x - bounds.right : 0);
        float dy = y < bounds.top ? bounds.top - y : (y > bounds.bottom ? y - bounds.bottom : 0);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
