/*
 * Writes a whole string to a file and reports success instead of throwing.
 */
package com.rentano.game.bfsdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtil {
    /** Writes text to path (UTF-8), making its folder; true when written. */
    public static boolean WriteText(String path, String text) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            // The mkdirs result is ignored; if the folder can't be made, the write below fails and
            // false is returned.
            dir.mkdirs();
        }
        // Opened without append, so an existing file is replaced, not added to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
