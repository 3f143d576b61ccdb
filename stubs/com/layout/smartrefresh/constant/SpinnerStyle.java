// Stand-in for the smart-refresh layout library: how a header moves while the layout is pulled.
// Translate moves it with the content, Scale and MatchLayout stretch it to the pulled height,
// FixedBehind leaves it in place behind the content.
package com.layout.smartrefresh.constant;

public enum SpinnerStyle {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
