package com.jaltelio.QDReader.readerengine;

import com.jaltelio.QDReader.core.dalvikhack.AntiLazyLoad;
import com.jaltelio.QDReader.core.dalvikhack.NotDoVerifyClasses;

/**
 * All values lie between 2131165185 and 2131165396. That range overlaps none of the anim, array or
 * color holders in this package, so no int here equals a constant from those classes. Like the
 * other holders, these are compile-time constants inlined into callers, and an edit here only
 * reaches code that is recompiled.
 */
public final class DimenResources {
	public static final int activity_horizontal_margin = 2131165185;
	public static final int activity_vertical_margin = 2131165186;
	public static final int custom_bubble_size = 2131165187;
	public static final int custom_handle_size = 2131165188;
	public static final int fastscroll__bubble_corner = 2131165196;
	public static final int fastscroll__bubble_size = 2131165197;
	public static final int fastscroll__handle_clickable_width = 2131165198;
	public static final int fastscroll__handle_corner = 2131165199;
	public static final int fastscroll__handle_height = 2131165200;
	public static final int fastscroll__handle_inset = 2131165201;
	public static final int fastscroll__handle_padding = 2131165202;
	public static final int fastscroll__handle_width = 2131165203;
	public static final int index_text_title = 2131165204;
	public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165206;
	public static final int item_touch_helper_swipe_escape_max_velocity = 2131165207;
	public static final int item_touch_helper_swipe_escape_velocity = 2131165208;
	/**
	 * Names sort as strings, not as numbers: length_10 comes before length_100, and length_19
	 * follows length_180. Values rise strictly down the list, so declaration order is also value
	 * order, and no two constants share a value.
	 */
	public static final int length_0 = 2131165209;
	public static final int length_0_8 = 2131165210;
	public static final int length_1 = 2131165211;
	public static final int length_10 = 2131165212;
	public static final int length_100 = 2131165213;
	public static final int length_104 = 2131165214;
	/**
	 * The value after length_104 skips 2131165215, and gaps like this recur through the list, so a
	 * constant's value cannot be computed from its position.
	 */
	public static final int length_106 = 2131165216;
	public static final int length_107 = 2131165217;
	public static final int length_108 = 2131165218;
	/**
	 * length_10_fu follows length_108 because '_' sorts after every digit; it is its own constant,
	 * not a variant of length_10.
	 */
	public static final int length_10_fu = 2131165219;
	public static final int length_11 = 2131165220;
	public static final int length_110 = 2131165221;
	public static final int length_113 = 2131165224;
	public static final int length_115 = 2131165225;
	public static final int length_116 = 2131165226;
	public static final int length_117 = 2131165227;
	public static final int length_12 = 2131165228;
	public static final int length_120 = 2131165229;
	public static final int length_121 = 2131165230;
	public static final int length_123 = 2131165232;
	public static final int length_124 = 2131165233;
	public static final int length_125 = 2131165234;
	public static final int length_126 = 2131165235;
	public static final int length_13 = 2131165237;
	public static final int length_130 = 2131165238;
	public static final int length_135 = 2131165240;
	public static final int length_14 = 2131165242;
	public static final int length_140 = 2131165243;
	public static final int length_147 = 2131165246;
	public static final int length_15 = 2131165247;
	public static final int length_150 = 2131165248;
	public static final int length_152 = 2131165249;
	public static final int length_16 = 2131165251;
	public static final int length_160 = 2131165252;
	public static final int length_168 = 2131165255;
	public static final int length_17 = 2131165256;
	public static final int length_170 = 2131165257;
	public static final int length_173 = 2131165258;
	public static final int length_174 = 2131165259;
	public static final int length_177 = 2131165261;
	public static final int length_18 = 2131165262;
	public static final int length_180 = 2131165263;
	public static final int length_19 = 2131165267;
	public static final int length_190 = 2131165268;
	public static final int length_193 = 2131165269;
	public static final int length_195 = 2131165270;
	/**
	 * length_1_5_fu, length_1_fu, length_1px and length_1px_fu follow length_195 for the same
	 * reason. Each has a distinct value and none aliases length_1.
	 */
	public static final int length_1_5_fu = 2131165271;
	public static final int length_1_fu = 2131165272;
	public static final int length_1px = 2131165273;
	public static final int length_1px_fu = 2131165274;
	public static final int length_2 = 2131165275;
	public static final int length_20 = 2131165276;
	public static final int length_200 = 2131165277;
	public static final int length_205 = 2131165279;
	public static final int length_21 = 2131165281;
	public static final int length_22 = 2131165283;
	public static final int length_220 = 2131165284;
	public static final int length_23 = 2131165287;
	public static final int length_230 = 2131165288;
	public static final int length_24 = 2131165290;
	public static final int length_25 = 2131165292;
	public static final int length_250 = 2131165293;
	public static final int length_252 = 2131165294;
	public static final int length_26 = 2131165295;
	public static final int length_260 = 2131165296;
	public static final int length_27 = 2131165297;
	public static final int length_270 = 2131165298;
	public static final int length_28 = 2131165300;
	/**
	 * length_2_5 sorts after length_28 by that rule, and the value 2131165301 between them is
	 * skipped.
	 */
	public static final int length_2_5 = 2131165302;
	public static final int length_2_fu = 2131165303;
	public static final int length_2px = 2131165304;
	public static final int length_3 = 2131165305;
	public static final int length_30 = 2131165306;
	public static final int length_300 = 2131165307;
	public static final int length_31 = 2131165308;
	public static final int length_32 = 2131165309;
	public static final int length_33 = 2131165311;
	public static final int length_34 = 2131165312;
	public static final int length_35 = 2131165313;
	public static final int length_36 = 2131165314;
	public static final int length_37 = 2131165315;
	public static final int length_38 = 2131165316;
	public static final int length_39 = 2131165317;
	public static final int length_3_fu = 2131165318;
	public static final int length_4 = 2131165319;
	public static final int length_40 = 2131165320;
	public static final int length_41 = 2131165321;
	public static final int length_42 = 2131165322;
	public static final int length_43 = 2131165323;
	public static final int length_44 = 2131165324;
	public static final int length_45 = 2131165325;
	public static final int length_46 = 2131165326;
	public static final int length_47 = 2131165327;
	public static final int length_48 = 2131165328;
	public static final int length_49 = 2131165329;
	public static final int length_4_fu = 2131165330;
	public static final int length_5 = 2131165331;
	public static final int length_50 = 2131165332;
	public static final int length_51 = 2131165333;
	public static final int length_52 = 2131165334;
	public static final int length_53 = 2131165335;
	public static final int length_54 = 2131165336;
	public static final int length_55 = 2131165337;
	public static final int length_56 = 2131165338;
	public static final int length_57 = 2131165339;
	public static final int length_58 = 2131165340;
	public static final int length_5_fu = 2131165342;
	public static final int length_6 = 2131165343;
	public static final int length_60 = 2131165344;
	public static final int length_62 = 2131165345;
	public static final int length_63 = 2131165346;
	public static final int length_64 = 2131165347;
	public static final int length_640 = 2131165348;
	public static final int length_65 = 2131165349;
	public static final int length_66 = 2131165350;
	public static final int length_67 = 2131165351;
	public static final int length_68 = 2131165352;
	public static final int length_69 = 2131165353;
	public static final int length_6_5 = 2131165354;
	public static final int length_7 = 2131165355;
	public static final int length_70 = 2131165356;
	public static final int length_72 = 2131165357;
	public static final int length_73 = 2131165358;
	public static final int length_76 = 2131165361;
	public static final int length_77 = 2131165362;
	public static final int length_7_fu = 2131165364;
	public static final int length_8 = 2131165365;
	public static final int length_80 = 2131165366;
	public static final int length_83 = 2131165369;
	public static final int length_84 = 2131165370;
	public static final int length_85 = 2131165371;
	public static final int length_88 = 2131165372;
	public static final int length_9 = 2131165374;
	public static final int length_90 = 2131165375;
	public static final int length_93 = 2131165377;
	public static final int length_96 = 2131165379;
	public static final int length_97 = 2131165380;
	public static final int length_98 = 2131165381;
	/**
	 * textsize_6 and textsize_8 come last because "6" and "8" sort after "30". There is no
	 * textsize_15, 17 or 19, and the values skip 2131165388 and 2131165390 around textsize_16.
	 */
	public static final int textsize_10 = 2131165383;
	public static final int textsize_11 = 2131165384;
	public static final int textsize_12 = 2131165385;
	public static final int textsize_13 = 2131165386;
	public static final int textsize_14 = 2131165387;
	public static final int textsize_16 = 2131165389;
	public static final int textsize_18 = 2131165391;
	public static final int textsize_20 = 2131165392;
	public static final int textsize_24 = 2131165393;
	public static final int textsize_30 = 2131165394;
	public static final int textsize_6 = 2131165395;
	public static final int textsize_8 = 2131165396;

	/**
	 * Same guarded print as the other holders; the body never reads or writes the static fields.
	 */
	public DimenResources() {
		if (NotDoVerifyClasses.DO_VERIFY_CLASSES) {
			System.out.print(AntiLazyLoad.class);
		}
	}
}
