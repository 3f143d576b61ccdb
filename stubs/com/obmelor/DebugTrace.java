// Stand-in for the Dianle offer-wall SDK's internals (com.obmelor; an ad service, not rebuilt: its
// offer and score servers cannot be had here): the trace of the service's first steps.
package com.obmelor;

final class DebugTrace {

    static int step;
    static String trace = "";

    private DebugTrace() {
    }
}
