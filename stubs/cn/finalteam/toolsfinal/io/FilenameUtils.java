// Stand-in for toolsfinal (cn.finalteam.toolsfinal.io): file name helpers.
package cn.finalteam.toolsfinal.io;

public class FilenameUtils {

    /** The text after the last dot of the file name ("" if none; null for null). */
    public static String getExtension(String filename) {
        if (filename == null) return null;
        int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        int dot = filename.lastIndexOf('.');
        if (dot <= separator) return "";
        return filename.substring(dot + 1);
    }
}
