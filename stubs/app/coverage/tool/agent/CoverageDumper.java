// Stand-in for the outside code-coverage agent's dumper (app.coverage.tool.agent) that the debug
// "about" screen calls through util/CoverageUtil: the instrumenting agent is not part of this build,
// so no probe data is recorded, and a dump writes an execution-data file that holds none.
package app.coverage.tool.agent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CoverageDumper {
    private CoverageDumper() {
    }

    /**
     * Writes the recorded coverage to file (created with its folders, or replaced); with reset the
     * recorded data is cleared afterwards. Without an agent nothing is recorded, so the file is
     * empty.
     */
    public static void dump(File file, boolean reset) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        new FileOutputStream(file, false).close();
    }
}
