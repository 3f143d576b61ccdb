/*
 * Turns a string into a QR code bitmap, with separate colors allowed for three corner regions.
 * encode checks the input, fills in hint defaults and has ZXing's Encoder build the module grid.
 * renderQrMatrix scales that grid by a whole-number factor into a centered BitMatrix and returns
 * it with the QR version in a map under "BitMatrix" and "Version". encodeBitmap calls encode with
 * fixed hints, works out the module size from the version and the matrix's enclosing rectangle,
 * and paints the corner regions apart from the rest.
 */
package com.jaltelio.QDReader.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;
import java.util.Map;

public class QrCodeEncoder {
    public Map<String, Object> encode(String contents, BarcodeFormat format, int desiredWidth,
                                      int desiredHeight, Map<EncodeHintType, ?> hints) throws WriterException {
        AppMethodBeat.i(7657);
        // Null and empty contents are both rejected.
        if (TextUtils.isEmpty(contents)) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("Found empty contents");
            AppMethodBeat.o(7657);
            throw illegalArgumentException;
        }
        if (format == BarcodeFormat.QR_CODE) {
            // Only negative sizes fail; 0 passes, because renderQrMatrix enlarges the output to at
            // least the symbol plus its quiet zone.
            if (desiredWidth < 0 || desiredHeight < 0) {
                IllegalArgumentException illegalArgumentException2 = new IllegalArgumentException(
                        "Requested dimensions are too small: " + desiredWidth + 'x' + desiredHeight);
                AppMethodBeat.o(7657);
                throw illegalArgumentException2;
            }
            // Defaults to level H and a 4-module quiet zone; hint values must be an
            // ErrorCorrectionLevel and an Integer or the casts fail, and the whole hint map also
            // goes to Encoder.
            ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.H;
            int quietZone = 4;
            if (hints != null) {
                ErrorCorrectionLevel requestedLevel = (ErrorCorrectionLevel) hints.get(EncodeHintType.ERROR_CORRECTION);
                if (requestedLevel != null) {
                    errorCorrectionLevel = requestedLevel;
                }
                Integer requestedQuietZone = (Integer) hints.get(EncodeHintType.MARGIN);
                if (requestedQuietZone != null) {
                    quietZone = requestedQuietZone;
                }
            }
            Map<String, Object> map = renderQrMatrix(Encoder.encode(contents, errorCorrectionLevel, hints), desiredWidth, desiredHeight, quietZone);
            AppMethodBeat.o(7657);
            return map;
        }
        // Any format other than QR_CODE is rejected.
        IllegalArgumentException illegalArgumentException3 = new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        AppMethodBeat.o(7657);
        throw illegalArgumentException3;
    }

    public Bitmap encodeBitmap(String url, int qrImageWidth, int qrImageHeight, Integer leftTopColor, Integer rightTopColor, Integer leftBottomColor, boolean isLargeSearch) {
        int offset;
        int cornerSize;
        AppMethodBeat.i(7825);
        // Large mode covers the full 7-module finder pattern from its edge; otherwise a 5-module
        // span starting 2 modules in covers the 3 by 3 center of each finder pattern.
        if (isLargeSearch) {
            cornerSize = 7;
            offset = 0;
        } else {
            cornerSize = 5;
            offset = 2;
        }
        try {
            HashMap hashMap = new HashMap();
            hashMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            // Margin 0 makes renderQrMatrix scale against the bare symbol.
            hashMap.put(EncodeHintType.MARGIN, 0);
            Map<String, Object> rendered = encode(url, BarcodeFormat.QR_CODE, qrImageWidth, qrImageHeight, hashMap);
            BitMatrix bitMatrix = (BitMatrix) rendered.get("BitMatrix");
            Version version = (Version) rendered.get("Version");
            // Holds left, top, width and height of the set bits; left and top are the padding
            // around the symbol.
            int[] offsets = bitMatrix.getEnclosingRectangle();
            // modules per side of the symbol: 17 + 4 * version
            int qrSize = (version.getVersionNumber() - 1) * 4 + 5 + 16;
            // For version 1 in a 300 pixel image with left padding 3 this is (300 - 6) / 21 = 14
            // pixels per module.
            int unitSize = (qrImageWidth - (offsets[0] * 2)) / qrSize;
            int cornerLength = unitSize * cornerSize;
            int cornerInset = offset * unitSize;
            int leftStart = offsets[0] + cornerInset;
            int leftEnd = offsets[0] + cornerLength;
            int topStart = offsets[1] + cornerInset;
            int topEnd = offsets[1] + cornerLength;
            // Right and bottom edges are measured in from the far side of the image; with the
            // numbers above and 7 corner modules rightStart is 14 * 14 + 3 = 199 and rightEnd is
            // 300 - 3 = 297.
            int rightStart = ((qrSize - cornerSize) * unitSize) + offsets[0];
            int rightEnd = (qrImageWidth - cornerInset) - offsets[0];
            int bottomStart = (qrImageHeight - cornerLength) - offsets[1];
            int bottomEnd = (qrImageHeight - cornerInset) - offsets[1];
            // Indexing assumes the matrix is exactly qrImageWidth by qrImageHeight, which holds
            // only while both are at least the symbol's module count.
            int[] pixels = new int[(qrImageWidth * qrImageHeight)];
            Integer leftTopColor2 = leftTopColor;
            Integer rightTopColor2 = rightTopColor;
            Integer leftBottomColor2 = leftBottomColor;
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                for (int x = 0; x < bitMatrix.getWidth(); x++) {
                    // Modules that are off, and all padding, keep -1.
                    int color = -1;
                    if (x >= leftStart && x < leftEnd && y >= topStart && y < topEnd) {
                        // A null corner color is replaced once by a fixed default, which then
                        // serves the rest of the loop.
                        if (leftTopColor2 == null) {
                            leftTopColor2 = -7829368;
                        }
                        if (bitMatrix.get(x, y)) {
                            color = leftTopColor2;
                        }
                    } else if (x < rightEnd && x >= rightStart && y >= topStart && y < topEnd) {
                        if (rightTopColor2 == null) {
                            rightTopColor2 = -7829368;
                        }
                        if (bitMatrix.get(x, y)) {
                            color = rightTopColor2;
                        }
                    } else if (x >= leftStart && x < leftEnd && y >= bottomStart && y < bottomEnd) {
                        if (leftBottomColor2 == null) {
                            leftBottomColor2 = -7829368;
                        }
                        if (bitMatrix.get(x, y)) {
                            color = leftBottomColor2;
                        }
                    } else if (bitMatrix.get(x, y)) {
                        color = -16777216;
                    }
                    pixels[(y * qrImageWidth) + x] = color;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(qrImageWidth, qrImageHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, qrImageWidth, 0, 0, qrImageWidth, qrImageHeight);
            AppMethodBeat.o(7825);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            AppMethodBeat.o(7825);
            // Returns null when ZXing cannot encode the contents, such as when they are too long
            // for any QR version.
            return null;
        }
    }

    private static Map<String, Object> renderQrMatrix(QRCode code, int desiredWidth, int desiredHeight, int quietWidth) {
        AppMethodBeat.i(7702);
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            IllegalStateException illegalStateException = new IllegalStateException();
            AppMethodBeat.o(7702);
            throw illegalStateException;
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        // The quiet zone changes only the scale factor: a 21-module symbol with quiet zone 4 is 29
        // wide, and a 300 wide request gives multiple 300 / 29 = 10.
        int qrWidth = (quietWidth * 2) + inputWidth;
        int qrHeight = (quietWidth * 2) + inputHeight;
        int outputWidth = Math.max(desiredWidth, qrWidth);
        int outputHeight = Math.max(desiredHeight, qrHeight);
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        // Padding is taken from the bare symbol, so the quiet zone becomes centering space: (300 -
        // 21 * 10) / 2 = 45 pixels a side.
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;
        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        int inputY = 0;
        int outputY = topPadding;
        while (inputY < inputHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < inputWidth) {
                // Each set module becomes a multiple by multiple square in the output.
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
                inputX++;
                outputX += multiple;
            }
            inputY++;
            outputY += multiple;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("BitMatrix", output);
        // The version is returned so encodeBitmap can work out the module count per side.
        result.put("Version", code.getVersion());
        AppMethodBeat.o(7702);
        return result;
    }
}
