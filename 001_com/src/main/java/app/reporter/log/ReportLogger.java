/*
 * Static logging front for the reporter classes. It delegates to a LogPrinter that by default
 * writes to android.util.Log only while the manager's debug mode is on. Messages are used as given
 * unless extra arguments are passed, in which case the message is treated as a String.format
 * pattern.
 */
package app.reporter.log;

import android.util.Log;

import app.reporter.DataReporterManager;
import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReportLogger {
    private static LogPrinter defaultPrinter;
    /**
     * Active printer, set to defaultPrinter in the static block; every level method checks it for
     * null before use.
     */
    private static LogPrinter printer;

    static {
        AppMethodBeat.i(81622);
        defaultPrinter = new LogPrinter() {
            @Override
            public void error(String tag, String format, Object... args) {
                AppMethodBeat.i(81593);
                // Reading debug mode goes through getInstance, so the first log call creates the
                // manager if nothing else has. With init() the debug flag stays false and every
                // message is dropped.
                if (!DataReporterManager.getInstance().getDebugMode()) {
                    AppMethodBeat.o(81593);
                    return;
                }
                String log = format;
                // Formatting only when arguments are given keeps messages built by concatenation,
                // which may contain %, from being parsed as a pattern.
                if (args != null && args.length != 0) {
                    log = String.format(log, args);
                }
                Log.e(tag, log);
                AppMethodBeat.o(81593);
            }

            @Override
            public void info(String tag, String format, Object... args) {
                AppMethodBeat.i(81583);
                if (!DataReporterManager.getInstance().getDebugMode()) {
                    AppMethodBeat.o(81583);
                    return;
                }
                String log = format;
                if (args != null && args.length != 0) {
                    log = String.format(log, args);
                }
                Log.i(tag, log);
                AppMethodBeat.o(81583);
            }

            @Override
            public void warn(String tag, String format, Object... args) {
                AppMethodBeat.i(81590);
                if (!DataReporterManager.getInstance().getDebugMode()) {
                    AppMethodBeat.o(81590);
                    return;
                }
                String log = format;
                if (args != null && args.length != 0) {
                    log = String.format(log, args);
                }
                Log.w(tag, log);
                AppMethodBeat.o(81590);
            }
        };
        printer = defaultPrinter;
        AppMethodBeat.o(81622);
    }

    public static void error(String tag, String format, Object... args) {
        AppMethodBeat.i(81606);
        if (printer != null) {
            printer.error(tag, format, args);
        }
        AppMethodBeat.o(81606);
    }

    public static void info(String tag, String format, Object... args) {
        AppMethodBeat.i(81612);
        if (printer != null) {
            printer.info(tag, format, args);
        }
        AppMethodBeat.o(81612);
    }

    public static void warn(String tag, String format, Object... args) {
        AppMethodBeat.i(81608);
        if (printer != null) {
            printer.warn(tag, format, args);
        }
        AppMethodBeat.o(81608);
    }

    /**
     * All three levels share one signature: a tag plus a message or format string with optional
     * arguments.
     */
    public interface LogPrinter {
        void error(String tag, String format, Object... args);

        void info(String tag, String format, Object... args);

        void warn(String tag, String format, Object... args);
    }
}
