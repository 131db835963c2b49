/*
 * Deletes a file or a whole directory tree, emptying each child folder before deleting it and
 * deleting the given folder last.
 */
package cyveza.cache;

import java.io.File;

public final class FileUtils {
    /**
     * Returns true whenever the path existed at the start, even if some deletions fail, and false
     * only when it did not exist, because the results of delete() are never checked.
     */
    public static boolean deleteRecursively(File fileOrDirectory) {
        boolean res = false;
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                int i = 0;
                // null when the directory can't be listed; only the delete below is tried then.
                int length = files == null ? 0 : files.length;
                while (true) {
                    if (i >= length) {
                        break;
                    }
                    File f = files[i];
                    if (f.isDirectory()) {
                        deleteRecursively(f);
                    } else {
                        f.delete();
                    }
                    i++;
                }
            }
            fileOrDirectory.delete();
            res = true;
        }
        return res;
    }
}
