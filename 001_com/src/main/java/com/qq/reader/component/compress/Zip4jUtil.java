/*
 * Builds zip archives and extracts them through the zip4j library, optionally with password
 * encryption. CompressFile turns a string map of options into ZipParameters through the two
 * private add methods, starting from deflate at normal level. It then adds a file, or a
 * directory's children, to the archive at desPath. The two extract methods check the archive
 * before extractAll and report a ZipException as false, while CompressFile lets it propagate.
 */
package com.qq.reader.component.compress;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.matrix.trace.core.AppMethodBeat;

import net.lingala.zip4j.ZipFile;

import java.io.File;
import java.util.Arrays;
import java.util.Set;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

public class Zip4jUtil {
    /**
     * Static, so shared across all calls. It is set when an encryption type is applied with a
     * non-empty password and cleared once the password is attached to the archive.
     */
    private static boolean isEncrypt = false;

    /**
     * Only the keys COMPRESS_LEVEL and COMPRESS_ENCRYPT_TYPE are acted on, and other keys are
     * ignored. params must not be null. Without a password, an encryption type is skipped and the
     * archive is written unencrypted.
     */
    public static void CompressFile(ArrayMap<String, String> params,String srcPath, String desPath, String password) throws ZipException {
        AppMethodBeat.i(40979);
        if ((TextUtils.isEmpty(srcPath)) || (TextUtils.isEmpty(desPath))) {
            ZipException e = new ZipException("path is not vilid");
            AppMethodBeat.o(40979);
            throw e;
        }
        ZipParameters zipParameters = new ZipParameters();
        zipParameters.setCompressionMethod(CompressionMethod.DEFLATE); // set compression method to deflate compression
        zipParameters.setCompressionLevel(CompressionLevel.NORMAL);
        Set<String> keys = params.keySet();
        for(String key : keys){
            switch (key){
                case "COMPRESS_LEVEL" :
                    addCompressLevel(zipParameters,params.get("COMPRESS_LEVEL"));
                    break;
                case "COMPRESS_ENCRYPT_TYPE":
                    if(TextUtils.isEmpty(password)){
                        break;
                    }
                    isEncrypt = true;
                    addCompressEncryptType(zipParameters,params.get("COMPRESS_ENCRYPT_TYPE"));
                    break;
            }
        }

        ZipFile zipFile = new ZipFile(desPath);
        // The password is attached only when encryption was switched on above. A password given
        // with no COMPRESS_ENCRYPT_TYPE key has no effect.
        if(!TextUtils.isEmpty(password) && zipParameters.isEncryptFiles()){
            zipFile.setPassword(password.toCharArray());
            isEncrypt = false;
        }
        File prepackFile = new File(srcPath);
        // For a non-empty directory, its direct children are passed to addFiles rather than the
        // directory itself. An empty directory or a plain file goes through addFile.
        if(prepackFile.isDirectory() && prepackFile.listFiles().length != 0){
            zipFile.addFiles(Arrays.asList(prepackFile.listFiles()),zipParameters);
        }else{
            zipFile.addFile(prepackFile,zipParameters);
        }
        AppMethodBeat.o(40979);
    }
    public static boolean unCompressFolder(String zipSrc, String folderDes){
        AppMethodBeat.i(41006);
        File file;
        try{
            if ((TextUtils.isEmpty(zipSrc)) || (TextUtils.isEmpty(folderDes))) {
                AppMethodBeat.o(41006);
                return false;
            }
            file = new File(zipSrc);
            ZipFile zipFile = new ZipFile(file);
            // An invalid archive throws inside the try, so it reaches the catch below and the
            // method returns false.
            if(!zipFile.isValidZipFile()){
                ZipException e = new ZipException("zip is not vilid");
                AppMethodBeat.o(41006);
                throw e;
            }
            zipFile.extractAll(folderDes);
        }catch (ZipException e){
            e.printStackTrace();
            AppMethodBeat.o(41006);
            return false;
        }
        AppMethodBeat.o(41006);
        return true;
    }
    /**
     * Unlike unCompressFolder, this needs a non-empty password and returns false for an archive
     * that zip4j does not report as encrypted, so plain archives cannot be extracted through it.
     */
    public static boolean UnCompressDecryptFolder(String zipSrc, String folderDes, String encryptPassword){
        AppMethodBeat.i(41012);
        File file;
        try{
            if ((TextUtils.isEmpty(zipSrc)) || (TextUtils.isEmpty(folderDes)) || (TextUtils.isEmpty(encryptPassword))) {
                AppMethodBeat.o(41012);
                return false;
            }
            file = new File(zipSrc);
            ZipFile zipFile = new ZipFile(file);
            if(!zipFile.isValidZipFile()){
                ZipException e = new ZipException("zip is not vilid");
                AppMethodBeat.o(41012);
                throw e;
            }
            if(!zipFile.isEncrypted()){
                ZipException e = new ZipException("zip is not encryted");
                AppMethodBeat.o(41012);
                throw e;
            }
            zipFile.setPassword(encryptPassword.toCharArray());
            zipFile.extractAll(folderDes);
        }catch (ZipException e){
            e.printStackTrace();
            AppMethodBeat.o(41012);
            return false;
        }
        AppMethodBeat.o(41012);
        return true;
    }

    /**
     * Turns encryption on before the switch in every case. A value outside the four names leaves
     * the encryption method as ZipParameters had it, and a null value throws NullPointerException
     * from the string switch.
     */
    private static void addCompressEncryptType(ZipParameters zipParameters, String value) {
        AppMethodBeat.i(40999);
        zipParameters.setEncryptFiles(true);
        switch (value){
            case "zip4j_aes128" :
                zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_128);
                break;
            case "zip4j_aes192" :
                zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_192);
                break;
            case "zip4j_aes256" :
                zipParameters.setEncryptionMethod(EncryptionMethod.AES);
                zipParameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
                break;
            case "zip4j_standard" :
                zipParameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
                break;
        }
        AppMethodBeat.o(40999);
    }

    /**
     * An unrecognized value keeps the level already set, which is NORMAL when called from
     * CompressFile. A null value throws NullPointerException.
     */
    private static void addCompressLevel(ZipParameters zipParameters, String value) {
        AppMethodBeat.i(40989);
        switch (value){
            case "zip4j_fastest" :
                zipParameters.setCompressionLevel(CompressionLevel.FASTEST);
                break;
            case "zip4j_fast" :
                zipParameters.setCompressionLevel(CompressionLevel.FAST);
                break;
            case "zip4j_max" :
                zipParameters.setCompressionLevel(CompressionLevel.MAXIMUM);
                break;
            case "zip4j_ultra" :
                zipParameters.setCompressionLevel(CompressionLevel.ULTRA);
                break;
        }
        AppMethodBeat.o(40989);

    }




}
