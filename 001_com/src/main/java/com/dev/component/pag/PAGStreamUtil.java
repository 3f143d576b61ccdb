/*
 * Helpers that test whether a stream or buffer starts with the ASCII bytes PAG, and that read a
 * whole stream into a byte array.
 */
package com.dev.component.pag;

import android.util.Log;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

class PAGStreamUtil {

    /**
     * Consumes three bytes, so a caller that decodes afterwards must reset or reopen the stream;
     * at end of stream read gives -1, whose char cast is not a letter, so the check is false.
     */
    static boolean isPagStream(InputStream inputStream) throws IOException {
        AppMethodBeat.i(129052);
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<3;i++){
            sb.append((char)inputStream.read());
        }
        boolean res = "PAG".equals(sb.toString());
        AppMethodBeat.o(129052);
        return res;
    }

    /**
     * Advances the buffer position by three and throws BufferUnderflowException when fewer than
     * three bytes remain.
     */
    static boolean isPagBuffer(ByteBuffer byteBuffer) {
        AppMethodBeat.i(129053);
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<3;i++){
            sb.append((char)byteBuffer.get());
        }
        boolean res = "PAG".equals(sb.toString());
        AppMethodBeat.o(129053);
        return res;
    }

    /**
     * Reads in 16 KB chunks until -1; for example, 40000 bytes may arrive as 16384, 16384 and
     * 7232. Returns null on IOException, and the caller closes the stream.
     */
    static byte[] readAllBytes(InputStream is) {
        AppMethodBeat.i(129051);

        ByteArrayOutputStream bos = new ByteArrayOutputStream(16384);

        byte[] buff = new byte[16384]; // 16K buffer
        int read;

        try {
            while ((read = is.read(buff)) != -1) {
                bos.write(buff, 0, read);
            }
            bos.flush();
        } catch (IOException ioe) {
            if(Log.isLoggable("Pag.Util", Log.WARN)){
                Log.w("Pag.Util","Error reading data from stream", ioe);
            }
            AppMethodBeat.o(129051);
            return null;
        }
        byte[] result = bos.toByteArray();
        AppMethodBeat.o(129051);
        return result;
    }
}
