/*
 * Turns a numeric style id into a two-color gradient, resolving each color resource through
 * ResourceHub at call time. Ids 1 to 8 each have their own pair of resources; any other id falls
 * back to the pair used by id 1.
 */
package app.feed.style;

import android.content.Context;

import app.resources.ResourceHub;
import com.jaltelio.QDReader.drawable.ColorRes2;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class GradientColorProvider {

    public GradientColorProvider(Context context) {

    }

    /**
     * Wraps ResourceHub.getColorValue, so the returned int is a color value rather than the
     * resource id passed in.
     */
    private int resolveColor(int resId) {
        AppMethodBeat.i(46472);
        int res =  ResourceHub.getColorValue(resId);
        AppMethodBeat.o(46472);
        return res;
    }

    /**
     * Allocates a fresh two-element array on every call, filled with the first and second color,
     * so callers may change it without affecting other callers.
     */
    public int[] getGradientColors(int id) {
        AppMethodBeat.i(46465);
        int[] colors;
        switch (id) {
            case 1:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.primary_red_500);
                colors[1] = resolveColor(ColorRes2.orange_red_500);
                break;
            case 2:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.color_ff6d46);
                colors[1] = resolveColor(ColorRes2.color_ff8e4c);
                break;
            case 3:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.color_ffc800);
                colors[1] = resolveColor(ColorRes2.color_ffb158);
                break;
            case 4:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.color_5da4f5);
                colors[1] = resolveColor(ColorRes2.color_4786ec);
                break;
            case 5:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.color_6adbff);
                colors[1] = resolveColor(ColorRes2.color_4bbbf6);
                break;
            case 6:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.color_8788a7);
                colors[1] = resolveColor(ColorRes2.color_544e79);
                break;
            // Ids 7 and 8 use the same resource for both entries, so the two returned colors are
            // equal and the gradient has no color change.
            case 7:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.color_000000);
                colors[1] = resolveColor(ColorRes2.color_000000);
                break;
            case 8:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.background_bw_white);
                colors[1] = resolveColor(ColorRes2.background_bw_white);
                break;
            // Unknown ids such as 0, -1 or 9 return the same resources as id 1 instead of failing.
            default:
                colors = new int[2];
                colors[0] = resolveColor(ColorRes2.primary_red_500);
                colors[1] = resolveColor(ColorRes2.orange_red_500);
                break;
        }
        AppMethodBeat.o(46465);
        return colors;
    }
}
