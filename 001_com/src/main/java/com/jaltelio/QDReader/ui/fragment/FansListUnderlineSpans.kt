package com.jaltelio.QDReader.ui.fragment

import android.text.style.UnderlineSpan

/*
 * Underlines for the linked numbers of MonthListFragment's fans header. Each is set over the same
 * range as a ClickableColorSpan, which draws its text without an underline.
 */

/** The number of leagues in the "below 100" progress text. */
class FansTopProgressUnderline : UnderlineSpan()

/** The "how many are left to reach 100" number. */
class FansTopDescUnderline : UnderlineSpan()

/** The "left to reach 1000" number of the golden progress text. */
class GoldProgressUnderline : UnderlineSpan()

/** The league count in the golden subtitle. */
class GoldSubtitleUnderline : UnderlineSpan()

/** The league count of the "1000 or more" progress text. */
class LeagueCountUnderline : UnderlineSpan()
