/*
 * Shows or hides a level badge on an ImageView according to a level number.
 */
package com.jaltelio.QDReader.util;

import android.view.View;
import android.widget.ImageView;

import com.jaltelio.QDReader.R;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class LevelImageHelper {

    public static void setLevelImage(ImageView imgShowLevel, int gameLevelLevel) {
        AppMethodBeat.i(7451);
        // A null view is ignored.
        if (imgShowLevel == null) {
            AppMethodBeat.o(7451);
            return;
        }
        // Level 0 hides the view, and levels 1 to 5 show it with one drawable each. Any other
        // value, such as 6 or -1, changes neither visibility nor image, so the view keeps whatever
        // state it had.
        switch (gameLevelLevel) {
            case 0:
                imgShowLevel.setVisibility(View.GONE);
                break;
            case 1:
                imgShowLevel.setVisibility(View.VISIBLE);
                imgShowLevel.setImageResource(R.drawable.a__);
                break;
            case 2:
                imgShowLevel.setVisibility(View.VISIBLE);
                imgShowLevel.setImageResource(R.drawable.a_a);
                break;
            case 3:
                imgShowLevel.setVisibility(View.VISIBLE);
                imgShowLevel.setImageResource(R.drawable.a_b);
                break;
            case 4:
                imgShowLevel.setVisibility(View.VISIBLE);
                imgShowLevel.setImageResource(R.drawable.a_c);
                break;
            case 5:
                imgShowLevel.setVisibility(View.VISIBLE);
                imgShowLevel.setImageResource(R.drawable.a_d);
                break;
        }
        AppMethodBeat.o(7451);
    }
}
