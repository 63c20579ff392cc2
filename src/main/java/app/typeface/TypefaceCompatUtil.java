/*
 * Helpers for moving font bytes: they copy a raw resource or stream into a file, reserve a fresh
 * file in the app cache directory, and memory-map a content URI read-only. TypefaceCompatBase
 * pairs createFileInCache with the write helpers and deletes the file afterwards.
 */
package app.typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class TypefaceCompatUtil {
  private static final String TAG = "TypefaceCompatUtil";

  public static boolean writeResourceToFile(File file, Resources res, int id) {
    InputStream is = null;
    try {
      is = res.openRawResource(id);
      // The stream opened here is closed in the finally block, since writeStreamToFile leaves
      // closing to its caller.
      return writeStreamToFile(file, is);
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // NOOP
        }
      }
    }
  }

  public static boolean writeStreamToFile(File file, InputStream stream) {
    // Disk writes are allowed on this thread during the copy, and the previous policy is restored
    // in the finally block even after an error.
    StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskWrites();

    boolean success = false;
    FileOutputStream os = null;
    try {
      os = new FileOutputStream(file, false);

      byte[] buffer = new byte[1024];
      int readLen;
      while ((readLen = stream.read(buffer)) != -1) {
        os.write(buffer, 0, readLen);
      }
      // Reached only after the whole stream is copied; an IOException leaves success false after
      // logging.
      success = true;
    } catch (IOException e) {
      Log.e(TAG, "Error copying resource contents to temp file: " + e.getMessage());
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException e) {
          // NOOP
        }
      }
      StrictMode.setThreadPolicy(old);
    }
    return success;
  }

  public static File createFileInCache(Context context) {
    final File cacheDir = context.getCacheDir();
    if (cacheDir == null) {
      return null;
    }
    // The process and thread ids in the name keep concurrent callers apart, giving names such as
    // .font1234-5678-0 through .font1234-5678-99. createNewFile returns false for a name that
    // already exists, so after 100 taken or failing names the method returns null.
    final String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";

    // Check files with certain prefix.
    for (int i = 0; i < 100; ++i) {
      final String fileName = prefix + i;
      final File file = new File(cacheDir, fileName);
      try {
        if (file.createNewFile()) {
          return file;
        }
      } catch (IOException e) {
        // Failed, lets try the next one.
      }
    }
    return null;
  }

  public static ByteBuffer mapFileDescriptor(
          final Context context,
          final CancellationSignal cancellationSignal,
          final Uri uri) {

    final ContentResolver resolver = context.getContentResolver();

    try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", cancellationSignal)) {
      if (descriptor == null) {
        return null;
      }

      try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
        FileChannel channel = stream.getChannel();
        long size = channel.size();
        // The whole file is mapped read-only, and the mapping stays valid after try-with-resources
        // closes the stream and the descriptor.
        return channel.map(FileChannel.MapMode.READ_ONLY, 0, size);
      }
    } catch (IOException e) {
      return null;
    }

  }
}
