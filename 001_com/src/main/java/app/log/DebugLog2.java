/*
 * Static logging helpers gated by the enabled flag, which starts false, so debug and error print
 * nothing by default.
 */
package app.log;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DebugLog2 {
   private static boolean enabled;

   public static void debug(String tag, String msg) {
      AppMethodBeat.i(60267);
      if (enabled ) {
         Log.d(tag, msg);
      }
      AppMethodBeat.o(60267);
   }

   public static void error(String tag, String msg) {
      AppMethodBeat.i(60273);
      if (enabled ) {
         Log.e(tag, msg);
      }
      AppMethodBeat.o(60273);
   }

   public static void logThrowable(Throwable e) {
      AppMethodBeat.i(60284);
      if (e == null) { // 如果异常对象为空，直接返回
         AppMethodBeat.o(60284);
         return;
      }

      // Runs before and independently of enabled, so each non-null throwable reaches standard
      // error even while debug and error stay silent.
      e.printStackTrace();

      if (enabled) { // 开启日志时把堆栈写入StringWriter（结果未被使用）
         StringWriter sw = new StringWriter();
         PrintWriter pw = new PrintWriter(sw);
         e.printStackTrace(pw);
         pw.close();
      }
      AppMethodBeat.o(60284);
   }
}
