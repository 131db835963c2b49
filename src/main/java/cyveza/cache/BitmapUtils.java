/*
 * Static helpers that read bitmaps from a URL or a file and write them to disk. Out-of-memory and
 * I/O failures become a null result or a silent no-op instead of an exception. The load task uses
 * download, decode and save to fill the disk cache, and the drawable builders use the file
 * decoder.
 */
package cyveza.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class BitmapUtils {
    /**
     * Returns null when the URL is malformed, when connecting or reading fails or passes its 20 s
     * timeout, when decoding runs out of memory, or when BitmapFactory cannot decode the stream as
     * an image; any other throwable is rethrown after the stream is closed.
     */
    public static Bitmap downloadBitmap(String url) {
        InputStream inputStream = null;
        Bitmap result = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            inputStream = conn.getInputStream();
            result = BitmapFactory.decodeStream(inputStream);
            // The stream is closed on every path, including each handler below, so no connection
            // is left open whatever the outcome.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        } catch (MalformedURLException e2) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                }
            }
        } catch (IOException e4) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e5) {
                }
            }
        } catch (OutOfMemoryError e6) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e7) {
                }
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e8) {
                }
            }
            throw th;
        }
        return result;
    }

    /**
     * Has the same out-of-memory guard as decodeFileSafely, but passes the caller's options
     * through, for example to sample the image down or to read only its bounds.
     */
    public static Bitmap decodeFileWithOptions(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    /**
     * Creates the folder tree if it is absent, then creates or overwrites dir/fileName. A failure
     * to create or write the file is swallowed, so callers cannot tell whether the image reached
     * disk.
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName, boolean asPng) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream stream = null;
        try {
            file.createNewFile();
            stream = new FileOutputStream(file);
            if (asPng) {
                // PNG is lossless, so the quality value of 100 has no effect; JPEG at 50 trades
                // quality for a smaller file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            }
            // Flush and close are guarded separately, so a failed flush does not skip the close.
            try {
                stream.flush();
            } catch (IOException e) {
            }
            try {
                stream.close();
            } catch (IOException e2) {
            }
        } catch (FileNotFoundException e3) {
            if (stream != null) {
                try {
                    stream.flush();
                } catch (IOException e4) {
                }
                try {
                    stream.close();
                } catch (IOException e5) {
                }
            }
        } catch (IOException e6) {
            if (stream != null) {
                try {
                    stream.flush();
                } catch (IOException e7) {
                }
                try {
                    stream.close();
                } catch (IOException e8) {
                }
            }
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.flush();
                } catch (IOException e9) {
                }
                try {
                    stream.close();
                } catch (IOException e10) {
                }
            }
            throw th;
        }
    }

    /**
     * Returns null instead of throwing when decoding runs out of memory; BitmapFactory also gives
     * null for a file it cannot decode.
     */
    public static Bitmap decodeFileSafely(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError error) {
            return null;
        }
    }
}
