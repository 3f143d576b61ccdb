/*
 * Gives code in this package int IDs for dimension resources, one public static final field per
 * name, with no run-time work and no instance state. Each field either copies the app's R.dimen
 * value, which the compiler checks against the app's resources, or holds a literal number it
 * cannot check. Across the file the literals rise strictly from top to bottom, in the same string
 * order as the names. Comparing a literal with its neighbours is therefore a quick check when
 * editing. The constructor only runs the guarded AntiLazyLoad print.
 */
package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * Each constant is the app's R.dimen field of the same name; a name that res/ lacks keeps its old
 * number. Like the other holders, these are compile-time constants inlined into callers, and an
 * edit here only reaches code that is recompiled.
 */
public final class DimenResources {
	/**
	 * The first four literals run from 2131165185 to 2131165188 without a gap. The next value,
	 * 2131165196, opens the fastscroll__ block.
	 */
	public static final int activity_horizontal_margin = 2131165185;
	public static final int activity_vertical_margin = 2131165186;
	public static final int custom_bubble_size = 2131165187;
	public static final int custom_handle_size = 2131165188;
	/**
	 * The eight fastscroll__ literals are consecutive, 2131165196 through 2131165203, and
	 * index_text_title continues the run at 2131165204.
	 */
	public static final int fastscroll__bubble_corner = 2131165196;
	public static final int fastscroll__bubble_size = 2131165197;
	public static final int fastscroll__handle_clickable_width = 2131165198;
	public static final int fastscroll__handle_corner = 2131165199;
	public static final int fastscroll__handle_height = 2131165200;
	public static final int fastscroll__handle_inset = 2131165201;
	public static final int fastscroll__handle_padding = 2131165202;
	public static final int fastscroll__handle_width = 2131165203;
	public static final int index_text_title = 2131165204;
	/**
	 * The three item_touch_helper_* fields read R.dimen, so renaming one in the app's resources
	 * breaks compilation here.
	 */
	public static final int item_touch_helper_max_drag_scroll_per_frame = com.jaltelio.QDReader.R.dimen.item_touch_helper_max_drag_scroll_per_frame;
	public static final int item_touch_helper_swipe_escape_max_velocity = com.jaltelio.QDReader.R.dimen.item_touch_helper_swipe_escape_max_velocity;
	public static final int item_touch_helper_swipe_escape_velocity = com.jaltelio.QDReader.R.dimen.item_touch_helper_swipe_escape_velocity;
	/**
	 * Names sort as strings, not as numbers: length_10 comes before length_100, and length_19
	 * follows length_180.
	 */
	public static final int length_0 = com.jaltelio.QDReader.R.dimen.length_0;
	/**
	 * length_0_8 sits between length_0 and length_1: it extends length_0, and '0' sorts before '1'
	 * at the first difference.
	 */
	public static final int length_0_8 = com.jaltelio.QDReader.R.dimen.length_0_8;
	public static final int length_1 = com.jaltelio.QDReader.R.dimen.length_1;
	public static final int length_10 = com.jaltelio.QDReader.R.dimen.length_10;
	public static final int length_100 = com.jaltelio.QDReader.R.dimen.length_100;
	public static final int length_104 = 2131165214;
	public static final int length_106 = 2131165216;
	public static final int length_107 = com.jaltelio.QDReader.R.dimen.length_107;
	public static final int length_108 = 2131165218;
	/**
	 * length_10_fu lands after length_108 because '8' sorts before '_', and before length_11
	 * because '0' sorts before '1'. Its literal, 2131165219, sits between their 2131165218 and
	 * 2131165220.
	 */
	public static final int length_10_fu = 2131165219;
	public static final int length_11 = 2131165220;
	public static final int length_110 = 2131165221;
	public static final int length_113 = 2131165224;
	public static final int length_115 = 2131165225;
	public static final int length_116 = 2131165226;
	public static final int length_117 = 2131165227;
	public static final int length_12 = com.jaltelio.QDReader.R.dimen.length_12;
	public static final int length_120 = com.jaltelio.QDReader.R.dimen.length_120;
	public static final int length_121 = 2131165230;
	public static final int length_123 = 2131165232;
	public static final int length_124 = 2131165233;
	public static final int length_125 = 2131165234;
	public static final int length_126 = 2131165235;
	public static final int length_13 = 2131165237;
	public static final int length_130 = 2131165238;
	public static final int length_135 = 2131165240;
	public static final int length_14 = com.jaltelio.QDReader.R.dimen.length_14;
	public static final int length_140 = 2131165243;
	public static final int length_147 = 2131165246;
	public static final int length_15 = com.jaltelio.QDReader.R.dimen.length_15;
	public static final int length_150 = 2131165248;
	public static final int length_152 = 2131165249;
	public static final int length_16 = com.jaltelio.QDReader.R.dimen.length_16;
	public static final int length_160 = 2131165252;
	public static final int length_168 = 2131165255;
	public static final int length_17 = 2131165256;
	public static final int length_170 = 2131165257;
	public static final int length_173 = 2131165258;
	public static final int length_174 = com.jaltelio.QDReader.R.dimen.length_174;
	public static final int length_177 = com.jaltelio.QDReader.R.dimen.length_177;
	public static final int length_18 = com.jaltelio.QDReader.R.dimen.length_18;
	public static final int length_180 = 2131165263;
	/**
	 * The literals follow string order too: length_180 is 2131165263 and length_19 is the higher
	 * 2131165267, though 19 is the smaller number.
	 */
	public static final int length_19 = 2131165267;
	public static final int length_190 = com.jaltelio.QDReader.R.dimen.length_190;
	public static final int length_193 = 2131165269;
	public static final int length_195 = 2131165270;
	/**
	 * Underscore sorts after digits but before lowercase letters, giving length_195, then
	 * length_1_5_fu, length_1_fu, length_1px and length_1px_fu. The literals here are 2131165271
	 * and 2131165272, and 2131165274 for length_1px_fu.
	 */
	public static final int length_1_5_fu = 2131165271;
	public static final int length_1_fu = 2131165272;
	/**
	 * length_1px reads R.dimen while its neighbours hold literals, so checked and unchecked IDs
	 * sit side by side. Edit each line in its own form.
	 */
	public static final int length_1px = com.jaltelio.QDReader.R.dimen.length_1px;
	public static final int length_1px_fu = 2131165274;
	public static final int length_2 = com.jaltelio.QDReader.R.dimen.length_2;
	public static final int length_20 = com.jaltelio.QDReader.R.dimen.length_20;
	public static final int length_200 = com.jaltelio.QDReader.R.dimen.length_200;
	public static final int length_205 = 2131165279;
	public static final int length_21 = 2131165281;
	public static final int length_22 = com.jaltelio.QDReader.R.dimen.length_22;
	public static final int length_220 = com.jaltelio.QDReader.R.dimen.length_220;
	public static final int length_23 = 2131165287;
	public static final int length_230 = 2131165288;
	public static final int length_24 = com.jaltelio.QDReader.R.dimen.length_24;
	public static final int length_25 = 2131165292;
	public static final int length_250 = com.jaltelio.QDReader.R.dimen.length_250;
	public static final int length_252 = 2131165294;
	public static final int length_26 = 2131165295;
	public static final int length_260 = 2131165296;
	public static final int length_27 = com.jaltelio.QDReader.R.dimen.length_27;
	public static final int length_270 = 2131165298;
	public static final int length_28 = com.jaltelio.QDReader.R.dimen.length_28;
	/**
	 * length_2_5 sorts after length_28 by that rule.
	 */
	public static final int length_2_5 = com.jaltelio.QDReader.R.dimen.length_2_5;
	/**
	 * length_2_fu and length_2px are consecutive literals, 2131165303 and 2131165304, because '_'
	 * sorts before 'p'.
	 */
	public static final int length_2_fu = 2131165303;
	public static final int length_2px = 2131165304;
	public static final int length_3 = com.jaltelio.QDReader.R.dimen.length_3;
	public static final int length_30 = com.jaltelio.QDReader.R.dimen.length_30;
	public static final int length_300 = com.jaltelio.QDReader.R.dimen.length_300;
	public static final int length_31 = 2131165308;
	public static final int length_32 = 2131165309;
	public static final int length_33 = 2131165311;
	public static final int length_34 = 2131165312;
	public static final int length_35 = 2131165313;
	public static final int length_36 = com.jaltelio.QDReader.R.dimen.length_36;
	public static final int length_37 = 2131165315;
	public static final int length_38 = com.jaltelio.QDReader.R.dimen.length_38;
	public static final int length_39 = 2131165317;
	/**
	 * Because '_' sorts after every digit, length_3_fu comes right after length_39, just as
	 * length_4_fu follows length_49, length_5_fu follows length_58 and length_7_fu follows
	 * length_77.
	 */
	public static final int length_3_fu = 2131165318;
	public static final int length_4 = com.jaltelio.QDReader.R.dimen.length_4;
	public static final int length_40 = com.jaltelio.QDReader.R.dimen.length_40;
	public static final int length_41 = 2131165321;
	public static final int length_42 = com.jaltelio.QDReader.R.dimen.length_42;
	public static final int length_43 = 2131165323;
	public static final int length_44 = com.jaltelio.QDReader.R.dimen.length_44;
	public static final int length_45 = com.jaltelio.QDReader.R.dimen.length_45;
	public static final int length_46 = com.jaltelio.QDReader.R.dimen.length_46;
	public static final int length_47 = com.jaltelio.QDReader.R.dimen.length_47;
	public static final int length_48 = 2131165328;
	public static final int length_49 = 2131165329;
	public static final int length_4_fu = 2131165330;
	public static final int length_5 = com.jaltelio.QDReader.R.dimen.length_5;
	public static final int length_50 = 2131165332;
	public static final int length_51 = 2131165333;
	public static final int length_52 = com.jaltelio.QDReader.R.dimen.length_52;
	public static final int length_53 = com.jaltelio.QDReader.R.dimen.length_53;
	public static final int length_54 = com.jaltelio.QDReader.R.dimen.length_54;
	public static final int length_55 = com.jaltelio.QDReader.R.dimen.length_55;
	public static final int length_56 = 2131165338;
	public static final int length_57 = 2131165339;
	public static final int length_58 = 2131165340;
	public static final int length_5_fu = 2131165342;
	public static final int length_6 = com.jaltelio.QDReader.R.dimen.length_6;
	public static final int length_60 = 2131165344;
	public static final int length_62 = 2131165345;
	public static final int length_63 = 2131165346;
	public static final int length_64 = 2131165347;
	/**
	 * length_640 falls between length_64 and length_65 in string order, and their literals
	 * 2131165347, 2131165348 and 2131165349 keep that order.
	 */
	public static final int length_640 = 2131165348;
	public static final int length_65 = 2131165349;
	public static final int length_66 = 2131165350;
	public static final int length_67 = 2131165351;
	public static final int length_68 = 2131165352;
	public static final int length_69 = 2131165353;
	/**
	 * length_6_5 follows length_69 for the same reason: '_' sorts after '9'.
	 */
	public static final int length_6_5 = com.jaltelio.QDReader.R.dimen.length_6_5;
	public static final int length_7 = com.jaltelio.QDReader.R.dimen.length_7;
	public static final int length_70 = com.jaltelio.QDReader.R.dimen.length_70;
	public static final int length_72 = 2131165357;
	public static final int length_73 = com.jaltelio.QDReader.R.dimen.length_73;
	public static final int length_76 = 2131165361;
	public static final int length_77 = 2131165362;
	public static final int length_7_fu = 2131165364;
	public static final int length_8 = com.jaltelio.QDReader.R.dimen.length_8;
	public static final int length_80 = 2131165366;
	public static final int length_83 = 2131165369;
	public static final int length_84 = com.jaltelio.QDReader.R.dimen.length_84;
	public static final int length_85 = 2131165371;
	public static final int length_88 = 2131165372;
	/**
	 * length_9 follows length_88 and precedes length_90, because '8' sorts before '9' and a prefix
	 * sorts before any longer name.
	 */
	public static final int length_9 = 2131165374;
	public static final int length_90 = com.jaltelio.QDReader.R.dimen.length_90;
	public static final int length_93 = com.jaltelio.QDReader.R.dimen.length_93;
	public static final int length_96 = 2131165379;
	public static final int length_97 = 2131165380;
	public static final int length_98 = 2131165381;
	/**
	 * textsize_6 and textsize_8 come last because "6" and "8" sort after "30". There is no
	 * textsize_15, 17 or 19.
	 */
	public static final int textsize_10 = com.jaltelio.QDReader.R.dimen.textsize_10;
	/**
	 * The textsize_ literals are not consecutive: textsize_11 is 2131165384 and textsize_13 is
	 * 2131165386, with the R.dimen field textsize_12 declared between them.
	 */
	public static final int textsize_11 = 2131165384;
	public static final int textsize_12 = com.jaltelio.QDReader.R.dimen.textsize_12;
	public static final int textsize_13 = 2131165386;
	public static final int textsize_14 = 2131165387;
	public static final int textsize_16 = com.jaltelio.QDReader.R.dimen.textsize_16;
	public static final int textsize_18 = 2131165391;
	public static final int textsize_20 = 2131165392;
	public static final int textsize_24 = 2131165393;
	public static final int textsize_30 = 2131165394;
	/**
	 * These literals match that string order: textsize_30 is 2131165394, then textsize_6 and
	 * textsize_8 take 2131165395 and 2131165396.
	 */
	public static final int textsize_6 = 2131165395;
	public static final int textsize_8 = 2131165396;

	/**
	 * Creating an instance changes nothing, and the guarded print is its whole effect.
	 */
	public DimenResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
