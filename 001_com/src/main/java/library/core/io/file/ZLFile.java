package library.core.io.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A file of a book: a plain file, or an entry inside an archive (such as an EPUB) written as
 * "archive:entry".
 */
public final class ZLFile {
    private final String path;
    private final String archivePath;
    private final String entryName;

    private ZLFile(String path, String archivePath, String entryName) {
        this.path = path;
        this.archivePath = archivePath;
        this.entryName = entryName;
    }

    /**
     * The file at path, or null for a null or empty path. A path whose part before the last ':'
     * names an existing file is taken as an archive entry.
     */
    public static ZLFile createFileByPath(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        int colon = path.lastIndexOf(':');
        if (colon > 0 && colon < path.length() - 1) {
            String archive = path.substring(0, colon);
            if (new File(archive).isFile()) {
                return new ZLFile(path, archive, path.substring(colon + 1));
            }
        }
        return new ZLFile(path, null, null);
    }

    public String getPath() {
        return path;
    }

    /**
     * The name's extension in lower case, without the dot; empty when there is none.
     */
    public String getExtension() {
        String name = entryName != null ? entryName : new File(path).getName();
        int slash = name.lastIndexOf('/');
        if (slash >= 0) {
            name = name.substring(slash + 1);
        }
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    public boolean exists() {
        if (archivePath == null) {
            return new File(path).exists();
        }
        try (ZipFile zip = new ZipFile(archivePath)) {
            return zip.getEntry(entryName) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The entries of an archive, or the files of a folder; empty for anything else.
     */
    public List<ZLFile> children() {
        List<ZLFile> children = new ArrayList<>();
        if (archivePath != null) {
            return children;
        }
        File file = new File(path);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    children.add(new ZLFile(child.getPath(), null, null));
                }
            }
            return children;
        }
        if (!file.isFile()) {
            return children;
        }
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    children.add(new ZLFile(path + ":" + entry.getName(), path, entry.getName()));
                }
            }
        } catch (IOException e) {
            // not an archive: no children
        }
        return children;
    }

    /**
     * Size in bytes, or 0 when the file or entry cannot be found.
     */
    public long size() {
        if (archivePath == null) {
            return new File(path).length();
        }
        try (ZipFile zip = new ZipFile(archivePath)) {
            ZipEntry entry = zip.getEntry(entryName);
            return entry != null && entry.getSize() > 0 ? entry.getSize() : 0;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * A new stream over the file's bytes; the caller closes it.
     */
    public InputStream getInputStream() throws IOException {
        if (archivePath == null) {
            return new FileInputStream(path);
        }
        final ZipFile zip = new ZipFile(archivePath);
        ZipEntry entry = zip.getEntry(entryName);
        if (entry == null) {
            zip.close();
            throw new IOException("no entry " + entryName + " in " + archivePath);
        }
        final InputStream stream;
        try {
            stream = zip.getInputStream(entry);
        } catch (IOException | RuntimeException e) {
            zip.close();
            throw e;
        }
        return new java.io.FilterInputStream(stream) {
            @Override
            public void close() throws IOException {
                try {
                    super.close();
                } finally {
                    zip.close();
                }
            }
        };
    }

}
