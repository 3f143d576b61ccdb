/*
 * Checks the key file stored beside a book path and returns an integer status. checkKeyFile maps
 * the path through toKsPath, reads the whole file and passes the bytes to verifyKeyFile.
 * verifyKeyFile decrypts the bytes in 8-byte blocks with a key built from getIdentity, parses them
 * as JSON and looks for the settings holder's typeface name in the "readid" list. The codes are 0
 * for a match, -1 for a missing file or no match, -2 when isLoggedIn is false, -10001 for a bad
 * path or read failure, -10002 for a JSON error and -10003 when "max" is zero or less.
 */
package com.ixlefen.readercore.reader.keyfile;

import com.qq.reader.common.drm.teb.TeaTool;
import com.ixlefen.readercore.ReaderSettingsHolder;
import com.ixlefen.readercore.punctuation.TextHolder;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyFileVerifier {

    private String path;

    public KeyFileVerifier(String path){
        this.path = path;
    }

    /**
     * 按 8 字节分块进行 TEA 解密
     */
    private byte[] decryptBlocks(byte[] data , int[] keys){
        // When the length is not a multiple of 8, the copy is grown by length % 8 bytes; a 24-byte
        // input stays 24 bytes and gives 3 blocks.
        byte[] tmpBuffer = new byte[data.length % 8 != 0 ? data.length + data.length % 8 : data.length];
        System.arraycopy(data, 0, tmpBuffer, 0, data.length);
        final int length = 8;
        byte block[] = new byte[length];
        int step = tmpBuffer.length / length;
        for (int i = 0; i < step; i++) {
            int start = i * length;
            System.arraycopy(tmpBuffer, start, block, 0, length);
            // Each block is copied out first so its decrypted 8 bytes can be written back over the
            // same position in tmpBuffer.
            System.arraycopy(TeaTool.decrypt(block, keys), 0, tmpBuffer, start, length);
        }
        return tmpBuffer;
    }

    /**
     * Returns 0 and stores "pwd" in TextHolder when the typeface name is listed; a missing key or
     * malformed JSON throws JSONException to the caller.
     */
    private int verifyKeyFile(byte[] buffer) throws JSONException, UnsupportedEncodingException {
        // The login check runs before any decryption, so a logged-out state gives -2 whatever the
        // file holds.
        if(!isLoggedIn()){
            return -2;
        }
        byte[] plantText = decryptBlocks(buffer,
                TeaTool.initIdentifyFileKey(getIdentity()));
        // Only the first buffer.length bytes are decoded, so any padding bytes in the decrypted
        // copy are ignored; trim strips surrounding whitespace before parsing.
        String jsonStr = new String(plantText, 0, buffer.length, "utf-8")
                .trim();
        JSONObject rootJson = new JSONObject(jsonStr);
        JSONArray readidArray = rootJson.getJSONArray("readid");
        List<String> readids = new ArrayList<String>();
        int len = readidArray.length();
        for (int i = 0; i < len; i++) {
            readids.add(readidArray.getString(i));
        }
        if (readids.contains(ReaderSettingsHolder.getInstance().getTypefaceName())) {
            TextHolder.setText(rootJson.getString("pwd"));
            return 0;
        } else if (rootJson.getInt("max") <= 0) {
            return -10003;
        } else {
            return -1;
        }
    }

    /**
     * With no '/' the suffix is simply appended, so "book.txt" becomes "book.txt.ks"; otherwise
     * the name between the last '/' and the last '.' gets ".ks" in the same directory.
     */
    public static String toKsPath(String txtPath) {
        if(txtPath == null || txtPath.trim().length() == 0){
            return null;
        }
        int filepathLastIndex = txtPath.lastIndexOf('/');
        if(filepathLastIndex != - 1){
            String filenameWithoutExten = txtPath.substring(filepathLastIndex,txtPath.lastIndexOf("."));
            txtPath = txtPath.substring(0,filepathLastIndex) + "/" + filenameWithoutExten + ".ks";
        } else {
            txtPath = txtPath + ".ks";
        }
        return txtPath;
    }

    public String getIdentity() {
        return ReaderSettingsHolder.getInstance().getFontFamily();
    }

    public int checkKeyFile() {
        String keyPath = toKsPath(path);
        if(keyPath == null){
            return -10001;
        }
        File file = new File(keyPath);
        if(file.exists()){
            int resultCode = -10001;
            DataInputStream dataInputStream = null;
            // The buffer is sized to the whole file (cast to int) so readFully reads the entire
            // key file in one call.
            byte[] buffer = new byte[(int) file.length()];
            try {
                dataInputStream = new DataInputStream(new FileInputStream(file));
                dataInputStream.readFully(buffer);
                resultCode = verifyKeyFile(buffer);
            }catch (JSONException ex){
                // JSON failures recheck login so that a logged-out state still reports -2 instead
                // of -10002.
                resultCode = isLoggedIn() ? -10002 : -2;
                ex.printStackTrace();
            } catch (Exception e){
                // Any other failure, including a read error, keeps the initial -10001.
                e.printStackTrace();
            } finally {
                if(dataInputStream != null){
                    try {
                        dataInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return resultCode;
        }
        // A path that maps correctly but has no key file on disk returns -1.
        return -1;
    }

    public boolean isLoggedIn() {
        return ReaderSettingsHolder.getInstance().isBold();
    }
}
