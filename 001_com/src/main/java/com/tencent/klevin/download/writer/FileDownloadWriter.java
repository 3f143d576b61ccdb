/*
 * Writes downloaded bytes into a temporary file at caller-chosen offsets and renames that file
 * once it is done. setTempFilePath must be called first because it opens the RandomAccessFile and
 * its FileChannel, which write, flush, close and renameFile all use. renameFile closes both
 * handles before it renames. Most failures become DownloadException with a negative code and a
 * message that ends with the temp file's path, while unexpected write errors surface as an
 * undeclared IOException.
 */
package com.tencent.klevin.download.writer;

import android.text.TextUtils;

import com.tencent.klevin.download.util.CommonUtils;
import com.tencent.klevin.download.util.Logger2;
import com.tencent.klevin.download.task.DownloadException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.FileChannel;
import java.nio.channels.NonWritableChannelException;

public class FileDownloadWriter implements DownloadWriter {

    private final int taskId;

    private FileChannel fileChannel;
    private RandomAccessFile randomAccessFile;
    private File tempFile;

    public FileDownloadWriter(int taskId) {
        this.taskId = taskId;
    }

    /**
     * Joins the original exception message, an optional detail and the temp path, so "Channel
     * Closed" yields "Ori:{msg} Err:{Channel Closed} Detail:{/path}". An empty or null detail
     * drops the Err part, and tempFile must already be set.
     */
    private String buildErrorMessage(Exception e, String msg) {
        String errMsg;
        if (TextUtils.isEmpty(msg)) {
            errMsg = "Ori:{"
                    + e.getMessage()
                    + "}"
                    + " Detail:"
                    + "{"
                    + tempFile.getAbsolutePath()
                    + "}";

        } else {
            errMsg = "Ori:{"
                    + e.getMessage()
                    + "}"
                    + " Err:"
                    + "{"
                    + msg
                    + "}"
                    + " Detail:"
                    + "{"
                    + tempFile.getAbsolutePath()
                    + "}";
        }

        return errMsg;
    }

    @Override
    public int write(ByteBuffer byteBuffer, long position) {
        try {
            // A positional write leaves the channel's own position alone, so chunks can land at
            // their offsets in any order. The returned count may be smaller than the bytes
            // remaining in the buffer.
            return fileChannel.write(byteBuffer, position);
        } catch (Exception e) {
            // FileChannel.write throws IllegalArgumentException for a negative position.
            if (e instanceof IllegalArgumentException) {
                throw new DownloadException(-300003,
                        buildErrorMessage(e, "Position err, position=" + position));
            } else if (e instanceof NonWritableChannelException) {
                throw new DownloadException(-300004,
                        buildErrorMessage(e, "Channel Read Only"));
            } else if (e instanceof ClosedChannelException) {
                throw new DownloadException(-300005,
                        buildErrorMessage(e, "Channel Closed"));
            } else {
                // the interface does not declare IOException, so it is thrown unchecked
                throw sneakyThrow(new IOException(buildErrorMessage(e, null)));
            }
        }
    }

    /**
     * 该方法在文件写之前调用
     *
     * @param tempFile 设置下载写对应的文件，在文件已存在情况下，不会重置临时文件大小。务必要将该文件所在的目录创建出来
     * @throws DownloadException ioException 创建文件失败或其他IO异常，抛出DownloadException
     */
    @Override
    public void setTempFilePath(File tempFile) {
        this.tempFile = tempFile;
        // Handles from an earlier file are closed before the new one is opened. Close failures are
        // only printed and do not stop the switch.
        if (randomAccessFile != null) {
            try {
                randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Mode "rw" creates the file when it is absent but keeps the existing content and
            // length.
            randomAccessFile = new RandomAccessFile(this.tempFile, "rw");
        } catch (Exception e) {
            // The folder's and the file's state are added to the message to show why opening
            // failed.
            String fileMsg = "Folder[" + CommonUtils.fileInfo(tempFile.getParentFile()) + "],"
                    + "File[" + CommonUtils.fileInfo(tempFile) + "]";
            throw new DownloadException(
                    -300009, buildErrorMessage(e, fileMsg));
        }
        // The channel shares the RandomAccessFile's descriptor, so closing either one ends both.
        fileChannel = randomAccessFile.getChannel();
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownWriter", "setTempFilePath TASK_ID=["
                + taskId + "], file=["
                + this.tempFile.getAbsolutePath()
                + "]");
    }

    @Override
    public boolean renameFile(String toPath) {
        boolean isSuccess = false;
        // Both handles are released before the rename so that no open descriptor refers to the
        // temp file.
        close();
        if (tempFile != null) {
            try {
                final File newPath = new File(toPath);
                // File.renameTo reports failure by returning false rather than throwing, so false
                // is turned into an exception below.
                isSuccess = tempFile.renameTo(newPath);
                Logger2.debug("KLEVINSDK_DOWNLOAD::DownWriter", "renameFile TASK_ID=["
                        + taskId
                        + "], "
                        + "rename=["
                        + tempFile.getAbsolutePath()
                        + "]=>"
                        + "["
                        + toPath
                        + "]"
                        + ", result="
                        + "["
                        + isSuccess
                        + "]");
                if (!isSuccess) {
                    String fileMsg = CommonUtils.fileInfo(tempFile).toString()
                            + CommonUtils.fileInfo(newPath);
                    // This exception is caught just below and wrapped as code -300001, like any
                    // other rename error.
                    throw new Exception("Err=[" + tempFile.getAbsolutePath() + "]"
                            + "=>[" + toPath + "] Detail=["
                            + fileMsg + "]");
                }
            } catch (Exception e) {
                throw new DownloadException(
                        -300001,
                        buildErrorMessage(e, "Rename To=[" + toPath + "]"));
            }
        }

        // False is returned without an exception only when no temp file was ever set.
        return isSuccess;
    }

    @Override
    public void close() {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownWriter", "close TASK_ID=[" + taskId + "]");
        try {
            // Both closes use code -300008, and the ERR label tells them apart. If the first close
            // throws, the channel close is not attempted.
            randomAccessFile.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadException(-300008, buildErrorMessage(e, "RAF_CLOSE_ERR"));
        }
        try {
            fileChannel.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadException(-300008, buildErrorMessage(e, "CHANNEL_CLOSE_ERR"));
        }
    }

    @Override
    public void flush() {
        Logger2.debug("KLEVINSDK_DOWNLOAD::DownWriter", "flush TASK_ID=[" + taskId + "]");
        // After close() the channel is no longer open, so flush does nothing.
        if (fileChannel.isOpen()) {
            try {
                // The false argument forces file content to storage but not metadata such as the
                // modification time.
                fileChannel.force(false);
            } catch (Exception e) {
                throw new DownloadException(
                        -300007, buildErrorMessage(e, null));
            }
        }
    }

    /**
     * T is inferred as RuntimeException at the call site, so a checked exception passes without
     * being declared. The RuntimeException return type lets callers write "throw
     * sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
