/*
 * Scans a UTF-8 config file line by line for a has_show_help key and reports whether its value is
 * true, returning false when the path is empty, the file is missing or reading fails.
 */
package cyveza.effect;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * Reads from a key=value config file whether the help page has already been
 * shown.
 */
public final class HelpFlagReader {

    /**
     * 帮助是否已显示过.
     *
     * @param configPath 路径
     * @return 已显示返回 true
     */
    public static boolean isHelpShown(String configPath) {
        // Only ever set to true, so one matching line whose value is true wins even if another
        // has_show_help line says otherwise.
        boolean hasShowed = false;
        if (!TextUtils.isEmpty(configPath)) {
            File configFile = new File(configPath);
            if (configFile.exists()) {
                // read the file
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(configFile),
                            "utf-8"));
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        // Lines without '=' are skipped; the key before the first '=' is trimmed
                        // and compared ignoring case, so " HAS_SHOW_HELP = True " counts as shown.
                        if (line.indexOf('=') != -1) {
                            String tag = line.split("=")[0].trim();
                            if (tag.equalsIgnoreCase("has_show_help")) {
                                String value = line.split("=")[1].trim();
                                if (value.equalsIgnoreCase("true")) {
                                    hasShowed = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // The reader is null when opening the stream failed, so close is only
                    // attempted on one that was created.
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return hasShowed;
    }
}
