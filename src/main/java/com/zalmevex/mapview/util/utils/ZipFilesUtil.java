/*
 * Extracts every entry of a zip stream into a target directory. Any entry that resolves outside
 * that directory aborts with an IOException. The stream stays open for the caller to close.
 */
package com.zalmevex.mapview.util.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFilesUtil {

    /**
     * 把压缩流中的全部文件解压到目录 path 下(目录不存在时创建)
     */
    public static void unzipToPath(ZipInputStream zipStream, String path) throws IOException {
        File dir = new File(path);
        // Creates the target if missing; an existing directory is left as is.
        dir.mkdirs();
        // Canonical paths resolve ".." and symbolic links, so the containment check below compares
        // real locations.
        String dirPath = dir.getCanonicalPath();
        ZipEntry entry;
        byte[] buf = new byte[1024];
        while ((entry = zipStream.getNextEntry()) != null) {
            File file = new File(dir, entry.getName());
            String filePath = file.getCanonicalPath();
            // An entry such as "../x" resolves outside dirPath and throws; entries that resolve to
            // the directory itself are allowed.
            if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
                throw new IOException("Zip entry outside target directory: " + entry.getName());
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // Parent folders are created here because an archive may list a file before, or
            // without, its directory entries.
            file.getParentFile().mkdirs();
            // An existing file at this path is overwritten.
            OutputStream out = new FileOutputStream(file);
            try {
                int n;
                // read returns -1 at the end of the current entry, so this loop copies exactly one
                // entry before getNextEntry moves on.
                while ((n = zipStream.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                // Closed in finally so the file handle is released even if a write fails.
                out.close();
            }
        }
    }
}
