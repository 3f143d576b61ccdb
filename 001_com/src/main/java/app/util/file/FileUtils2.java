/*
 * File helpers that strip illegal characters from names, delete files and directories, create
 * files with their parent directories, and write strings to files. writeText delegates to
 * writeString with UTF-8, and createFile relies on ensureDirectory for the parent path. Failures
 * are logged and reported as false or null rather than thrown.
 */
package app.util.file;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils2
{

    //删除非法文件名的字符
    private static final char[] INVALID_FILE_NAME_CHARS = {'/', ':', '?', '*', '|', '<', '>', '\\', '"'};

    /**
     * Edits the given buffer in place and returns its contents, so "a/b:c" becomes "abc"; after
     * each deletion the same index is checked against the whole character list again.
     */
    public static String sanitizeFileName(StringBuffer sbFileName)
    {
        for (int i = 0; i < sbFileName.length(); i++)
            for (int j = 0; j < INVALID_FILE_NAME_CHARS.length; j++)
                if (sbFileName.charAt(i) == INVALID_FILE_NAME_CHARS[j])
                {
                    sbFileName.deleteCharAt(i);
                    // the next character has moved into this index, check it again
                    i--;
                    break;
                }

        return sbFileName.toString();
    }

    public static void deleteDirectory(File localFile)
    {
        if (localFile.exists())
        {
            // Removes the tree with an external rm -r process; the method returns without waiting
            // for it, and only an IOException from the launch is caught.
            String[] cmd = {"rm", "-r", localFile.getAbsolutePath()};
            Runtime rt = Runtime.getRuntime();
            try
            {
                Process p = rt.exec(cmd);
                p.getOutputStream().close();
                p.getInputStream().close();
                p.getErrorStream().close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param filename file path
     */
    public static boolean deleteFile(String filename)
    {
        //判断文件是否存在
        File fileToDelete = null;
        boolean ret = false;
        // A null or empty name, or a path that does not exist, returns false; otherwise the result
        // of File.delete is returned.
        if (!TextUtils.isEmpty(filename) && (fileToDelete = new File(filename)).exists())
        {
            ret = fileToDelete.delete();
        }
        return ret;
    }

    //创建文件的抽象路径描述对象
    public static File createFile(String path)
    {
        try
        {
            File file = new File(path);
            // An existing path is returned as is, and a new file is created only if its parent
            // directory exists or can be made, yet the File is returned either way; null comes
            // only from an IOException.
            if (!file.exists())
            {
                if (FileUtils2.ensureDirectory(file.getParentFile()))
                    file.createNewFile();
            }
            return file;
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean ensureDirectory(File dir)
    {
        if (dir == null)
        {
            return false;
        }

        if (!dir.exists())
        {
            // The class lock serializes mkdirs across callers in this process, and its false
            // result is returned as is.
            synchronized (FileUtils2.class)
            {
                return dir.mkdirs();
            }
        }

        return true;
    }

    public static boolean writeText(File file, String buffer)
    {
        return writeString(file, buffer, "UTF-8");
    }

    public static boolean writeString(File file, String buffer, String coding)
    {
        FileOutputStream fos = null;

        try
        {
            // Opens without append, so existing content is replaced; an unsupported coding throws
            // an IOException subtype, which makes the method return false.
            fos = new FileOutputStream(file);
            fos.write(buffer.getBytes(coding));
            fos.close();
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        } catch (IOException e)
        {
            e.printStackTrace();
            return false;
        } finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
