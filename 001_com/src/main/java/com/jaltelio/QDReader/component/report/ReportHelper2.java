/*
 * A lazily created singleton with a private constructor. Its track method takes a string and does
 * nothing with it.
 */
package com.jaltelio.QDReader.component.report;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class ReportHelper2 {
    private static ReportHelper2 instance;

    private ReportHelper2() {
    }

    public static ReportHelper2 getInstance() {
        AppMethodBeat.i(140150);
        if (instance == null) {
            instance = new ReportHelper2();
        }
        ReportHelper2 reportHelper2 = instance;
        AppMethodBeat.o(140150);
        return reportHelper2;
    }

    public void track(String str) {
    }
}
