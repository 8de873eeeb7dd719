package com.talsaro.common.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * Copies the stream into the output, telling the listener the bytes written so far, and closes the output.
     *
     * @return false when reading or writing failed
     */
    public static boolean copy(InputStream in, OutputStream out, ProgressListener listener) {
        byte[] buffer = new byte[8192];
        long written = 0;
        try {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (listener != null) {
                    listener.onProgress(written);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }
}
