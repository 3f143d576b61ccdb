/*
 * Keeps a set of base address strings, a private cache map and a private state integer in static
 * fields, and declares a large number of native methods whose bodies are not Java. The static
 * block runs once, on first use of the class. It makes a long run of vmppro.init calls, then sets
 * the fields between a pair of AppMethodBeat marks, so the fields are set before any outside code
 * can call a method. Only getCoverUrl has a Java body, and it hands its work to BookCoverUrls. The
 * native results come from code registered at run time, so nothing in this Java decides their
 * values.
 */
package com.jaltelio.QDReader.repository.api.legeacy;

import android.content.ContentValues;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.List;

import shellsuperv.vmppro;

/**
 * Holds base addresses in public static fields that the static block fills in once, and declares
 * native methods whose bodies are not in Java. Every member is static, so the class is used
 * without instances. All natives return a String except two, w7 and setIpv6, which return void.
 */
public class Urls
{
  /**
   * The static block never assigns this field, so it holds Java's default null until some other
   * code writes it.
   */
  public static String serverUrl;
  /**
   * The static block leaves this alone, so it starts at Java's default of false.
   */
  private static boolean isLoaded;
  /**
   * Starts as an empty string rather than null, so reading it right after class initialization
   * never gives null.
   */
  public static String baseUrl;
  /**
   * This and the other public address fields are not final, so any code can replace them. None is
   * volatile and nothing here synchronizes them, so a write on one thread is not guaranteed to be
   * seen on another.
   */
  public static String testUrl;
  /**
   * Set to the same string as test3gBackupUrl, so choosing either field gives the same host and
   * port.
   */
  public static String test3gUrl;
  public static String test3gBackupUrl;
  public static String acsUrl;
  public static String mobileUrl;
  /**
   * Set to the same string as testUrl, so choosing either field gives the same address.
   */
  public static String testBackupUrl;
  public static String druidUrl;
  public static String druidV6Url;
  public static String braveV6Url;
  /**
   * This field and aqUrl are set to a different domain from the other address fields.
   */
  public static String oaaqUrl;
  public static String aqUrl;
  /**
   * Created empty in the static block. HashMap does no locking of its own, so code that touches it
   * from more than one thread must synchronize that use itself.
   */
  private static HashMap<String, String> cacheMap;
  /**
   * The static block sets it to -1, so after initialization it never holds Java's default 0.
   */
  private static int lastState;

  /**
   * The JVM runs this once, when the class is first initialized. That happens on the first static
   * method call or the first access to a non-constant static field, and only one thread runs it
   * while any others wait. It makes 444 vmppro.init calls, one for each integer from 1314 down to
   * 871, before it assigns any field. If anything here throws, the class fails to initialize: the
   * first use gets ExceptionInInitializerError and later uses get NoClassDefFoundError.
   */
  static
  {
    // The protection shell binds the native methods of this class
    vmppro.init(1314);
    vmppro.init(1313);
    vmppro.init(1312);
    vmppro.init(1311);
    vmppro.init(1310);
    vmppro.init(1309);
    vmppro.init(1308);
    vmppro.init(1307);
    vmppro.init(1306);
    vmppro.init(1305);
    vmppro.init(1304);
    vmppro.init(1303);
    vmppro.init(1302);
    vmppro.init(1301);
    vmppro.init(1300);
    vmppro.init(1299);
    vmppro.init(1298);
    vmppro.init(1297);
    vmppro.init(1296);
    vmppro.init(1295);
    vmppro.init(1294);
    vmppro.init(1293);
    vmppro.init(1292);
    vmppro.init(1291);
    vmppro.init(1290);
    vmppro.init(1289);
    vmppro.init(1288);
    vmppro.init(1287);
    vmppro.init(1286);
    vmppro.init(1285);
    vmppro.init(1284);
    vmppro.init(1283);
    vmppro.init(1282);
    vmppro.init(1281);
    vmppro.init(1280);
    vmppro.init(1279);
    vmppro.init(1278);
    vmppro.init(1277);
    vmppro.init(1276);
    vmppro.init(1275);
    vmppro.init(1274);
    vmppro.init(1273);
    vmppro.init(1272);
    vmppro.init(1271);
    vmppro.init(1270);
    vmppro.init(1269);
    vmppro.init(1268);
    vmppro.init(1267);
    vmppro.init(1266);
    vmppro.init(1265);
    vmppro.init(1264);
    vmppro.init(1263);
    vmppro.init(1262);
    vmppro.init(1261);
    vmppro.init(1260);
    vmppro.init(1259);
    vmppro.init(1258);
    vmppro.init(1257);
    vmppro.init(1256);
    vmppro.init(1255);
    vmppro.init(1254);
    vmppro.init(1253);
    vmppro.init(1252);
    vmppro.init(1251);
    vmppro.init(1250);
    vmppro.init(1249);
    vmppro.init(1248);
    vmppro.init(1247);
    vmppro.init(1246);
    vmppro.init(1245);
    vmppro.init(1244);
    vmppro.init(1243);
    vmppro.init(1242);
    vmppro.init(1241);
    vmppro.init(1240);
    vmppro.init(1239);
    vmppro.init(1238);
    vmppro.init(1237);
    vmppro.init(1236);
    vmppro.init(1235);
    vmppro.init(1234);
    vmppro.init(1233);
    vmppro.init(1232);
    vmppro.init(1231);
    vmppro.init(1230);
    vmppro.init(1229);
    vmppro.init(1228);
    vmppro.init(1227);
    vmppro.init(1226);
    vmppro.init(1225);
    vmppro.init(1224);
    vmppro.init(1223);
    vmppro.init(1222);
    vmppro.init(1221);
    vmppro.init(1220);
    vmppro.init(1219);
    vmppro.init(1218);
    vmppro.init(1217);
    vmppro.init(1216);
    vmppro.init(1215);
    vmppro.init(1214);
    vmppro.init(1213);
    vmppro.init(1212);
    vmppro.init(1211);
    vmppro.init(1210);
    vmppro.init(1209);
    vmppro.init(1208);
    vmppro.init(1207);
    vmppro.init(1206);
    vmppro.init(1205);
    vmppro.init(1204);
    vmppro.init(1203);
    vmppro.init(1202);
    vmppro.init(1201);
    vmppro.init(1200);
    vmppro.init(1199);
    vmppro.init(1198);
    vmppro.init(1197);
    vmppro.init(1196);
    vmppro.init(1195);
    vmppro.init(1194);
    vmppro.init(1193);
    vmppro.init(1192);
    vmppro.init(1191);
    vmppro.init(1190);
    vmppro.init(1189);
    vmppro.init(1188);
    vmppro.init(1187);
    vmppro.init(1186);
    vmppro.init(1185);
    vmppro.init(1184);
    vmppro.init(1183);
    vmppro.init(1182);
    vmppro.init(1181);
    vmppro.init(1180);
    vmppro.init(1179);
    vmppro.init(1178);
    vmppro.init(1177);
    vmppro.init(1176);
    vmppro.init(1175);
    vmppro.init(1174);
    vmppro.init(1173);
    vmppro.init(1172);
    vmppro.init(1171);
    vmppro.init(1170);
    vmppro.init(1169);
    vmppro.init(1168);
    vmppro.init(1167);
    vmppro.init(1166);
    vmppro.init(1165);
    vmppro.init(1164);
    vmppro.init(1163);
    vmppro.init(1162);
    vmppro.init(1161);
    vmppro.init(1160);
    vmppro.init(1159);
    vmppro.init(1158);
    vmppro.init(1157);
    vmppro.init(1156);
    vmppro.init(1155);
    vmppro.init(1154);
    vmppro.init(1153);
    vmppro.init(1152);
    vmppro.init(1151);
    vmppro.init(1150);
    vmppro.init(1149);
    vmppro.init(1148);
    vmppro.init(1147);
    vmppro.init(1146);
    vmppro.init(1145);
    vmppro.init(1144);
    vmppro.init(1143);
    vmppro.init(1142);
    vmppro.init(1141);
    vmppro.init(1140);
    vmppro.init(1139);
    vmppro.init(1138);
    vmppro.init(1137);
    vmppro.init(1136);
    vmppro.init(1135);
    vmppro.init(1134);
    vmppro.init(1133);
    vmppro.init(1132);
    vmppro.init(1131);
    vmppro.init(1130);
    vmppro.init(1129);
    vmppro.init(1128);
    vmppro.init(1127);
    vmppro.init(1126);
    vmppro.init(1125);
    vmppro.init(1124);
    vmppro.init(1123);
    vmppro.init(1122);
    vmppro.init(1121);
    vmppro.init(1120);
    vmppro.init(1119);
    vmppro.init(1118);
    vmppro.init(1117);
    vmppro.init(1116);
    vmppro.init(1115);
    vmppro.init(1114);
    vmppro.init(1113);
    vmppro.init(1112);
    vmppro.init(1111);
    vmppro.init(1110);
    vmppro.init(1109);
    vmppro.init(1108);
    vmppro.init(1107);
    vmppro.init(1106);
    vmppro.init(1105);
    vmppro.init(1104);
    vmppro.init(1103);
    vmppro.init(1102);
    vmppro.init(1101);
    vmppro.init(1100);
    vmppro.init(1099);
    vmppro.init(1098);
    vmppro.init(1097);
    vmppro.init(1096);
    vmppro.init(1095);
    vmppro.init(1094);
    vmppro.init(1093);
    vmppro.init(1092);
    vmppro.init(1091);
    vmppro.init(1090);
    vmppro.init(1089);
    vmppro.init(1088);
    vmppro.init(1087);
    vmppro.init(1086);
    vmppro.init(1085);
    vmppro.init(1084);
    vmppro.init(1083);
    vmppro.init(1082);
    vmppro.init(1081);
    vmppro.init(1080);
    vmppro.init(1079);
    vmppro.init(1078);
    vmppro.init(1077);
    vmppro.init(1076);
    vmppro.init(1075);
    vmppro.init(1074);
    vmppro.init(1073);
    vmppro.init(1072);
    vmppro.init(1071);
    vmppro.init(1070);
    vmppro.init(1069);
    vmppro.init(1068);
    vmppro.init(1067);
    vmppro.init(1066);
    vmppro.init(1065);
    vmppro.init(1064);
    vmppro.init(1063);
    vmppro.init(1062);
    vmppro.init(1061);
    vmppro.init(1060);
    vmppro.init(1059);
    vmppro.init(1058);
    vmppro.init(1057);
    vmppro.init(1056);
    vmppro.init(1055);
    vmppro.init(1054);
    vmppro.init(1053);
    vmppro.init(1052);
    vmppro.init(1051);
    vmppro.init(1050);
    vmppro.init(1049);
    vmppro.init(1048);
    vmppro.init(1047);
    vmppro.init(1046);
    vmppro.init(1045);
    vmppro.init(1044);
    vmppro.init(1043);
    vmppro.init(1042);
    vmppro.init(1041);
    vmppro.init(1040);
    vmppro.init(1039);
    vmppro.init(1038);
    vmppro.init(1037);
    vmppro.init(1036);
    vmppro.init(1035);
    vmppro.init(1034);
    vmppro.init(1033);
    vmppro.init(1032);
    vmppro.init(1031);
    vmppro.init(1030);
    vmppro.init(1029);
    vmppro.init(1028);
    vmppro.init(1027);
    vmppro.init(1026);
    vmppro.init(1025);
    vmppro.init(1024);
    vmppro.init(1023);
    vmppro.init(1022);
    vmppro.init(1021);
    vmppro.init(1020);
    vmppro.init(1019);
    vmppro.init(1018);
    vmppro.init(1017);
    vmppro.init(1016);
    vmppro.init(1015);
    vmppro.init(1014);
    vmppro.init(1013);
    vmppro.init(1012);
    vmppro.init(1011);
    vmppro.init(1010);
    vmppro.init(1009);
    vmppro.init(1008);
    vmppro.init(1007);
    vmppro.init(1006);
    vmppro.init(1005);
    vmppro.init(1004);
    vmppro.init(1003);
    vmppro.init(1002);
    vmppro.init(1001);
    vmppro.init(1000);
    vmppro.init(999);
    vmppro.init(998);
    vmppro.init(997);
    vmppro.init(996);
    vmppro.init(995);
    vmppro.init(994);
    vmppro.init(993);
    vmppro.init(992);
    vmppro.init(991);
    vmppro.init(990);
    vmppro.init(989);
    vmppro.init(988);
    vmppro.init(987);
    vmppro.init(986);
    vmppro.init(985);
    vmppro.init(984);
    vmppro.init(983);
    vmppro.init(982);
    vmppro.init(981);
    vmppro.init(980);
    vmppro.init(979);
    vmppro.init(978);
    vmppro.init(977);
    vmppro.init(976);
    vmppro.init(975);
    vmppro.init(974);
    vmppro.init(973);
    vmppro.init(972);
    vmppro.init(971);
    vmppro.init(970);
    vmppro.init(969);
    vmppro.init(968);
    vmppro.init(967);
    vmppro.init(966);
    vmppro.init(965);
    vmppro.init(964);
    vmppro.init(963);
    vmppro.init(962);
    vmppro.init(961);
    vmppro.init(960);
    vmppro.init(959);
    vmppro.init(958);
    vmppro.init(957);
    vmppro.init(956);
    vmppro.init(955);
    vmppro.init(954);
    vmppro.init(953);
    vmppro.init(952);
    vmppro.init(951);
    vmppro.init(950);
    vmppro.init(949);
    vmppro.init(948);
    vmppro.init(947);
    vmppro.init(946);
    vmppro.init(945);
    vmppro.init(944);
    vmppro.init(943);
    vmppro.init(942);
    vmppro.init(941);
    vmppro.init(940);
    vmppro.init(939);
    vmppro.init(938);
    vmppro.init(937);
    vmppro.init(936);
    vmppro.init(935);
    vmppro.init(934);
    vmppro.init(933);
    vmppro.init(932);
    vmppro.init(931);
    vmppro.init(930);
    vmppro.init(929);
    vmppro.init(928);
    vmppro.init(927);
    vmppro.init(926);
    vmppro.init(925);
    vmppro.init(924);
    vmppro.init(923);
    vmppro.init(922);
    vmppro.init(921);
    vmppro.init(920);
    vmppro.init(919);
    vmppro.init(918);
    vmppro.init(917);
    vmppro.init(916);
    vmppro.init(915);
    vmppro.init(914);
    vmppro.init(913);
    vmppro.init(912);
    vmppro.init(911);
    vmppro.init(910);
    vmppro.init(909);
    vmppro.init(908);
    vmppro.init(907);
    vmppro.init(906);
    vmppro.init(905);
    vmppro.init(904);
    vmppro.init(903);
    vmppro.init(902);
    vmppro.init(901);
    vmppro.init(900);
    vmppro.init(899);
    vmppro.init(898);
    vmppro.init(897);
    vmppro.init(896);
    vmppro.init(895);
    vmppro.init(894);
    vmppro.init(893);
    vmppro.init(892);
    vmppro.init(891);
    vmppro.init(890);
    vmppro.init(889);
    vmppro.init(888);
    vmppro.init(887);
    vmppro.init(886);
    vmppro.init(885);
    vmppro.init(884);
    vmppro.init(883);
    vmppro.init(882);
    vmppro.init(881);
    vmppro.init(880);
    vmppro.init(879);
    vmppro.init(878);
    vmppro.init(877);
    vmppro.init(876);
    vmppro.init(875);
    vmppro.init(874);
    vmppro.init(873);
    vmppro.init(872);
    vmppro.init(871);
    // AppMethodBeat.i and AppMethodBeat.o take the same id, so the Matrix trace records one span
    // that covers only the field assignments and not the init calls above it.
    AppMethodBeat.i(133422);
    baseUrl = "";
    // The address strings are compile-time constants, so these assignments cannot fail. Only the
    // HashMap allocation below allocates memory.
    testUrl = "https://jtest.api.reader.example/";
    test3gUrl = "https://3gtest.api.reader.example:9002/";
    test3gBackupUrl = "https://3gtest.api.reader.example:9002/";
    acsUrl = "https://acs.reader.example/";
    mobileUrl = "https://m.reader.example/";
    testBackupUrl = "https://jtest.api.reader.example/";
    druidUrl = "https://druid.api.reader.example/";
    druidV6Url = "https://druidv6.api.reader.example/";
    braveV6Url = "https://bravev6.api.reader.example/";
    oaaqUrl = "https://oaaq.publisher.example/";
    aqUrl = "https://aq.publisher.example/";
    // This is the only place the map is created, so it stays a single shared instance for the life
    // of the class.
    cacheMap = new HashMap<>();
    lastState = -1;
    // Runs only if every statement above it completed. An exception earlier in the block would
    // leave the trace span opened by AppMethodBeat.i without its closing call.
    AppMethodBeat.o(133422);
  }

  /**
   * The cover image address of a book at the size the screen uses (qd.ui BookCoverUrls).
   */
  public static String getCoverUrl(long bookId)
  {
    // Returns exactly what BookCoverUrls gives for the id. It does not read the address fields or
    // cacheMap. Because this is a static method, calling it still runs the static block first,
    // even though it calls no native.
    return com.qd.ui.component.util.BookCoverUrls.getCoverUrl(bookId);
  }

  /**
   * When a native method with no registered implementation is called, the JVM throws
   * UnsatisfiedLinkError. Any call to a native here first triggers class initialization, so the
   * vmppro.init calls in the static block have already run before the first native call.
   */
  public static native String A(long id);

  public static native String A0(int value);

  public static native String A1(String text, String text2, String text3);

  public static native String A2();

  public static native String A3();

  public static native String A4(int value);

  public static native String A5(int value, int value2, int value3);

  public static native String A6();

  public static native String B(int value, int value2);

  public static native String B0();

  public static native String B1(long id);

  public static native String B2();

  public static native String B3();

  public static native String B4();

  public static native String B5(int value, long id);

  public static native String B6(long id, int value, int value2);

  public static native String C(int value, int value2, int value3);

  public static native String C0(long id, long id2);

  public static native String C1(String text);

  public static native String C2();

  public static native String C3();

  public static native String C4(int value);

  public static native String C5(int value, int value2);

  public static native String C6(long id, int value);

  public static native String D(long id, long id2, String text);

  public static native String D0(long id, long id2, int value, String text, String text2);

  public static native String D1(long id, int value);

  public static native String D2();

  public static native String D3();

  public static native String D4();

  public static native String D5();

  public static native String D6();

  public static native String E(long id, long id2, int value);

  public static native String E0(long id, long id2, long[] ids);

  public static native String E1(String text);

  public static native String E2(long id);

  public static native String E3();

  public static native String E4();

  public static native String E5();

  public static native String E6();

  public static native String F(long id, int value);

  public static native String F0();

  /**
   * Declared final, so a subclass cannot declare a static method with this same signature to hide
   * it.
   */
  public static final native String F1(String text, String text2, int value, int value2, int value3, int value4, int value5);

  public static native String F2();

  public static native String F3(long id, long id2);

  public static native String F4();

  public static native String F5();

  public static native String F6();

  public static native String G(long id);

  public static native String G0(long id, long id2, long id3, int value, int value2);

  public static native String G1(String text);

  public static native String G2(long id, long id2, int value);

  public static native String G3();

  public static native String G4();

  public static native String G5(long id);

  public static native String G6();

  public static native String H(long id);

  public static native String H0();

  public static native String H1();

  public static native String H2();

  public static native String H3();

  public static native String H4();

  public static native String H5();

  public static native String H6();

  public static native String I(int value, int value2);

  public static native String I0();

  public static native String I1();

  public static native String I2(long id);

  public static native String I3();

  public static native String I4(int value, int value2, int value3);

  public static native String I5();

  public static native String I6();

  public static native String J(long id);

  public static native String J0(String text, String text2);

  public static native String J1(String text, List<String> list);

  public static native String J2(int value, int value2);

  public static native String J3();

  public static native String J4(long id);

  public static native String J5(int value);

  public static native String J6(long id);

  public static native String K(int value, int value2);

  public static native String K0();

  public static native String K1(String text);

  public static native String K2();

  public static native String K3(long id, long id2);

  public static native String K4();

  public static native String K5();

  public static native String K6();

  public static native String L(int value);

  public static native String L0();

  public static native String L1(String text, String text2, String text3, int value);

  public static native String L2();

  public static native String L3(int value);

  public static native String L4();

  public static native String L5();

  public static native String L6(int value, int value2);

  public static native String M(long id);

  public static native String M0();

  public static native String M1(int value, int value2, int value3);

  public static native String M2(long id, int value, int value2);

  public static native String M3(int value, long id);

  public static native String M4();

  public static native String M5(int value, int value2, int value3);

  public static native String M6();

  public static native String N(int value, int value2);

  public static native String N0(long id);

  public static native String N1(String text, int value, int value2);

  public static native String N2(long id, long id2, long id3);

  public static native String N3(int value, long id);

  public static native String N4();

  public static native String N5(long id, long id2);

  public static native String N6();

  public static native String O(long id);

  public static native String O0();

  public static native String O1(String text, String text2);

  public static native String O2();

  public static native String O3();

  public static native String O4(long id, long id2, int value, int value2, int value3, long id3);

  public static native String O5(long id, long id2, int value, int value2);

  public static native String O6();

  public static native String P();

  public static native String P0(long id, int value, int value2);

  public static native String P1(long id, int value, int value2);

  public static native String P2(String text);

  public static native String P3();

  public static native String P4();

  public static native String P5(long id, long id2);

  public static native String P6(long id);

  public static native String Q();

  public static native String Q0(long id, int value);

  public static native String Q1(int value);

  public static native String Q2(int value, int value2, int value3);

  public static native String Q3();

  public static native String Q4(String text, String text2);

  public static native String Q5(long id, long id2);

  public static native String Q6();

  public static native String R();

  public static native String R0();

  public static native String R1(int value, int value2);

  public static native String R2(int value);

  public static native String R3(int value, int value2, long id);

  public static native String R4();

  public static native String R5();

  public static native String R6();

  public static native String S(long id);

  public static native String S0(long id, boolean flag);

  public static native String S1(long id);

  public static native String S2();

  public static native String S3(String text, String text2);

  public static native String S4(long id, long id2);

  public static native String S5(long id, int value, int value2);

  public static native String S6();

  public static native String T(int value, int value2, long id);

  public static native String T0();

  public static native String T1(int value, long id, int value2, int value3, int value4, long id2, long id3, long id4);

  public static native String T2(long id, int value, int value2);

  public static native String T3(String text);

  public static native String T4(long id, long id2);

  public static native String T5(long id, long id2, long id3, int value, int value2);

  public static native String T6();

  public static native String U();

  public static native String U0(long id, int value, int value2);

  public static native String U1(int value, long id, long id2, long id3);

  public static native String U2(long id);

  public static native String U3(long id);

  public static native String U4();

  public static native String U5(long id, long id2);

  public static native String U6();

  public static native String V();

  public static native String V0(long id);

  public static native String V1(int value, long id, long id2, long id3, int value2);

  public static native String V2();

  public static native String V3(long id, long id2, long id3);

  public static native String V4();

  public static native String V5(int value, long id, long id2);

  public static native String V6();

  public static native String W();

  public static native String W0(ContentValues contentValues);

  public static native String W1();

  public static native String W2();

  public static native String W3(long id, long id2, long id3, long id4, int value, int value2);

  public static native String W4(long id);

  public static native String W5(long id, long id2, int value, int value2);

  public static native String W6();

  public static native String X();

  public static native String X0();

  public static native String X1(int value, long id, long id2, int value2);

  public static native String X2(int value);

  public static native String X3(String text);

  public static native String X4();

  public static native String X5(long id, long id2);

  public static native String X6();

  public static native String Y(long id, int value, long id2);

  public static native String Y0(long id, long id2);

  public static native String Y1(long id);

  public static native String Y2(int value, int value2, String text);

  public static native String Y3();

  public static native String Y4();

  public static native String Y5(long id, long id2, int value, int value2);

  public static native String Y6();

  public static native String Z(long id, String text, boolean flag);

  public static native String Z0(int value, long id, long id2, int value2, boolean flag, long id3);

  public static native String Z1(long id, boolean flag);

  public static native String Z2(int value, int value2, int value3);

  public static native String Z3(long id, int value);

  public static native String Z4(long id, String text);

  public static native String Z5(long id);

  public static native String Z6();

  public static native String a();

  public static native String a0(String text);

  public static native String a1(long id, long id2);

  public static native String a2();

  public static native String a3();

  public static native String a4(long id, int value, long id2);

  public static native String a5(int value);

  public static native String a6(long id);

  public static native String a7();

  public static native String b(String text, int value, int value2);

  public static native String b0(long id, int value, int value2);

  public static native String b1(long id, long id2, long id3, int value);

  public static native String b2();

  public static native String b3(long id);

  public static native String b4(long id, long id2, long id3, int value, int value2);

  public static native String b5(int value, int value2, long id, int value3, int value4);

  public static native String b6();

  public static native String b7(long id, int value, int value2);

  public static native String c(long id, long id2);

  public static native String c0(long id, long id2);

  public static native String c1(int value, long id, int value2, long id2, long id3, int value3, long id4);

  public static native String c2(long id, long id2, long id3);

  public static native String c3(long id, int value);

  public static native String c4();

  public static native String c5();

  public static native String c6(long id, int value, int value2);

  public static native String c7();

  public static native String d();

  public static native String d0(long id);

  public static native String d1(long id, long id2);

  public static native String d2();

  public static native String d3();

  public static native String d4(int value);

  public static native String d5(int value, long id);

  public static native String d6(long id, long id2, int value, int value2);

  public static native String d7();

  public static native String e();

  public static native String e0(long id);

  public static native String e1(int value, int value2);

  public static native String e2(String text);

  public static native String e3();

  public static native String e4(long id, long id2, int value, int value2);

  public static native String e5(int value, int value2, int value3, int value4, int value5, long id);

  public static native String e6();

  public static native String e7();

  public static native String f();

  public static native String f0(int value, int value2, String text);

  public static native String f1(long id, long id2, int value);

  public static native String f2();

  public static native String f3();

  public static native String f4(long id, int value, int value2);

  public static native String f5(int value, int value2);

  public static native String f6(long id, long id2, int value);

  public static native String f7(long id, int value, int value2);

  public static native String g();

  public static native String g0(int value, int value2, int value3);

  public static native String g1(long id, long id2, int value, boolean flag, long id3);

  public static native String g2(long id, long id2);

  public static native String g3();

  public static native String g4(long id, int value, int value2);

  public static native String g5(long id);

  public static native String g6(int value, int value2);

  public static native String g7(int value, int value2);

  public static native String getShareSuccessAddStatusUrl();

  public static native String getShortUrl(String text);

  public static native String h();

  public static native String h0();

  public static native String h1(long id, long id2, int value, int value2, int value3, int value4);

  public static native String h2();

  public static native String h3(String text, String text2, String text3, String text4, String text5);

  public static native String h4(int value, int value2);

  public static native String h5();

  public static native String h6();

  public static native String h7();

  public static native String i();

  public static native String i0(long id, int value);

  public static native String i1(long id, long id2, int value);

  public static native String i2();

  public static native String i3();

  public static native String i4();

  public static native String i5(long id, int value, int value2);

  public static native String i6();

  public static native String i7();

  public static native String j();

  public static native String j0();

  public static native String j1(long id, long id2, int value);

  public static native String j2();

  public static native String j3(int value, int value2, long id);

  public static native String j4();

  public static native String j5(long id);

  public static native String j6();

  public static native String j7();

  public static native String k();

  public static native String k0();

  public static native String k1(long id, long id2, int value, String text);

  public static native String k2();

  public static native String k3();

  public static native String k4(long id, int value, int value2);

  public static native String k5(int value, int value2, int value3, long id, String text, long id2);

  public static native String k6();

  public static native String k7();

  public static native String l();

  public static native String l0(int value);

  public static native String l1();

  public static native String l2();

  public static native String l3(int value, int value2);

  public static native String l4(String text);

  public static native String l5();

  public static native String l6();

  public static native String l7();

  public static native String m();

  public static native String m0(int value, String text);

  public static native String m1(int value);

  public static native String m2(long id, long id2);

  public static native String m3(int value, int value2);

  public static native String m4(long id, int value, int value2, int value3);

  public static native String m5();

  public static native String m6(String text, String text2, int value);

  public static native String m7(String text, String text2, String text3, int value);

  public static native String n();

  public static native String n0(int value);

  public static native String n1(int value);

  public static native String n2();

  public static native String n3(long id, long id2);

  public static native String n4(int value);

  public static native String n5();

  public static native String n6(long id, long id2);

  public static native String n7();

  public static native String o(String text);

  public static native String o0(int value, int value2, int value3);

  public static native String o1(int value, int value2);

  public static native String o2();

  public static native String o3();

  public static native String o4(int value, int value2);

  public static native String o5(long id, int value, int value2);

  public static native String o6(long id, long id2);

  public static native String o7(long id, String text);

  public static native String p();

  public static native String p0(int value, int value2, int value3);

  public static native String p1();

  public static native String p2();

  public static native String p3();

  public static native String p4(int value, int value2, int value3);

  public static native String p5();

  public static native String p6();

  public static native String p7(String text, String text2, String text3);

  public static native String q();

  public static native String q0(long id, int value);

  public static native String q1();

  public static native String q2();

  public static native String q3();

  public static native String q4(long id);

  public static native String q5();

  public static native String q6(String text);

  public static native String q7(String text, int value);

  public static native String r();

  public static native String r0(int value, int value2, int value3);

  public static native String r1();

  public static native String r2(String text);

  /**
   * Private, so only code in this class can call it. The other natives are public.
   */
  private static native String r3();

  public static native String r4(int value, int value2);

  public static native String r5(boolean flag, int value, int value2, long id);

  public static native String r6(long id);

  public static native String r7(long id, int value);

  public static native String s();

  public static native String s0();

  public static native String s1(int value, int value2);

  public static native String s2();

  public static native String s3();

  public static native String s4();

  public static native String s5(int value, int value2);

  public static native String s6();

  public static native String s7(long id);

  public static native String t(long id, long id2, int value, String text, int value2);

  public static native String t0();

  public static native String t1();

  public static native String t2();

  public static native String t3();

  public static native String t4(long id, long id2, int value, int value2);

  public static native String t5(long id, long id2);

  public static native String t6();

  public static native String t7(long id, int value, int value2);

  public static native String u();

  public static native String u0();

  public static native String u1(long id, int value, boolean flag, long id2);

  public static native String u2();

  public static native String u3();

  public static native String u4(int value);

  public static native String u5(long id);

  public static native String u6(long id, long id2);

  public static native String u7(long id, int value);

  public static native String v(int value);

  public static native String v0();

  public static native String v1();

  public static native String v2();

  public static native String v3();

  public static native String v4(int value, int value2, int value3);

  public static native String v5(int value, int value2);

  public static native String v6(String text, int value);

  public static native String v7(long id, int value);

  public static native String w();

  public static native String w0();

  public static native String w1(long id);

  public static native String w2();

  public static native String w3();

  public static native String w4(long id, int value);

  public static native String w5(long id, int value, int value2, int value3, boolean flag, long id2);

  public static native String w6(String text, int value);

  public static native void w7(boolean flag);

  public static native String x();

  public static native String x0();

  public static native String x1(int value, int value2, int value3);

  public static native String x2();

  public static native String x3();

  public static native String x4(long id);

  public static native String x5();

  public static native String x6(long id);

  public static native String x7();

  public static native String y();

  public static native String y0(String text, List<String> list, int value);

  public static native String y1(int value, int value2);

  public static native String y2(String text, String text2);

  public static native String y3();

  public static native String y4();

  public static native String y5();

  public static native String y6(int value, long id, int value2, int value3, long id2, String text, String text2);

  public static native String y7();

  public static native String z();

  public static native String z0(int value, long id);

  public static native String z1(long id, int value, int value2, int value3);

  public static native String z2();

  public static native String z3();

  public static native String z4();

  public static native String z5();

  public static native String z6(int value, long id);

  public static native String z7();

  // The readable members the code calls, bound by the protection shell like the rest (not in the first commit).
  public static native String getActionInfoUrl();

  public static native String getAddComicUrl(String comicId);

  public static native String getAudioListUrl(long audioId);

  public static native String audioListUrl(long audioId);

  public static native String getAudioPlayTimeReportUrl();

  public static native String getBookFriendsRecommendUrl(long bookId);

  /**
   * Overloaded with the next declaration, and Java picks the overload at compile time by argument
   * count and type. For example, getBookInfoUrl(42L) calls this one, while getBookInfoUrl(42L, 1)
   * calls the two-argument form.
   */
  public static native String getBookInfoUrl(long bookId);

  public static native String getBookInfoUrl(long bookId, int value);

  public static native String getBookLevelUrl(int value, long bookId);

  /**
   * All three parameters are int, so the compiler does not catch swapped arguments. Note that
   * getLimitFreeUrl takes pageIndex first and site second, the reverse of this method.
   */
  public static native String getBookLimitListUrl(int site, int pageIndex, int bookType);

  public static native String getBookListShareImageUrl(String bookListId, int scene);

  public static native String getBookListUrl();

  /**
   * With an int argument this overload is chosen. With no argument, the one above is chosen.
   */
  public static native String getBookListUrl(int itemId);

  public static native String getBookPartListUrl(long id);

  public static native String getBookShareUrl(long bookId);

  /**
   * The int comes before the long. A call that swaps them, such as getBookShortagePostUrl(bookId,
   * 1) with a long bookId, fails to compile, because long does not narrow to int without a cast.
   */
  public static native String getBookShortagePostUrl(int value, long bookId);

  public static native String getBookShortageUrl(int value, long bookId);

  public static native String getBookStoreColumnUrl(long columnId, int sex);

  /**
   * An int argument widens to long, so getBookUrl(7) calls this one-parameter version, not
   * getBookUrl(int, long).
   */
  public static native String getBookUrl(long bookId);

  public static native String getBookUrl(int value, long bookId);

  public static native String getBoughtChaptersUrl();

  /**
   * The parameter is a boxed Integer, so a caller can pass null, and a plain int argument is
   * autoboxed.
   */
  public static native String getBoutiquesUrl(Integer siteTypeId);

  public static native String getBuySectionByTicketUrl(String comicId, String sectionId);

  public static native String getCategoryListUrl(int site);

  public static native String getCategoryRecommendUrl(int value, int categoryId);

  public static native String getCenterTabsUrl();

  public static native String getChapterIdListUrl();

  public static native String getColumnRuleUrl();

  /**
   * The parameter is a boxed Long. An int literal such as 5 will not compile here, because Java
   * does not box an int into a Long; the caller must write 5L. getAddComicUrl takes its comic id
   * as a String instead.
   */
  public static native String getComicRecommendUrl(Long comicId);

  /**
   * A native, unlike getCoverUrl, which has a Java body. Its parameter is named coverId rather
   * than bookId.
   */
  public static native String getCoverUrlV2(long coverId);

  public static native String getDefaultAvatarUrl();

  public static native String getEmojiDiffUrl(String text);

  public static native String getEssenceQaUrl();

  public static native String getFansHelpUrl();

  public static native String getFansListMoreUrl();

  public static native String getFlowerHelpUrl();

  /**
   * The two leading longs are not checked for order by the compiler. days is a boxed Integer, so
   * null can be passed for it.
   */
  public static native String getForbidUserUrl(long circleId, long userId, Integer days, String reason);

  public static native String getHotCommentQaUrl();

  public static native String getImageUploadUrl();

  /**
   * The argument order differs from getBookLimitListUrl: pageIndex comes first here and site comes
   * second, and all three are int, so a swap compiles without warning.
   */
  public static native String getLimitFreeUrl(int pageIndex, int site, int count);

  public static native String getMessageHelpUrl();

  public static native String getMidPageQaUrl();

  public static native String getMonitorUrl();

  public static native String getReadDurationReportUrl();

  public static native String getReadingStatusPostUrl();

  /**
   * The long comes first and the two ints follow. An int bookId widens to long, but a long in
   * either int position fails to compile.
   */
  public static native String getReadingStatusUrl(long bookId, int value, int pageSize);

  public static native String getRechargeHistoryUrl();

  /**
   * Three int parameters in the order gender, pageIndex, pageSize. The compiler cannot catch a
   * swap among them.
   */
  public static native String getRecommendListUrl(int gender, int pageIndex, int pageSize);

  /**
   * Takes the book id as a String, while most methods here take it as a long, so a caller holding
   * a long must convert it first.
   */
  public static native String getReviewShareImageUrl(String bookId, int scene);

  /**
   * Both parameters are long, so passing roleId and bookId in the wrong order compiles without
   * error.
   */
  public static native String getRoleStarExplainUrl(long bookId, long roleId);

  public static native String getShuhuangListUrl(long bookId);

  public static native String getSubmitBookIdListUrl();

  public static native String getSubmitBookIdsUrl();

  public static native String getTrainingInfoUrl();

  public static native String getUedasUidUrl();

  public static native String getUserComicTicketUrl();

  /**
   * Returns nothing, and both parameters are boolean, so the compiler cannot catch the two
   * arguments passed in the wrong order.
   */
  public static native void setIpv6(boolean isOverseas, boolean ipv6);
}
