/*
 * Provides the file-based way of building Typefaces: font bytes from a stream or a raw resource
 * are copied into a uniquely named cache file, loaded with Typeface.createFromFile, and the file
 * is then deleted. findBestFont scores candidate faces against the requested style, and subclasses
 * override the creation methods.
 */
package app.typeface;

import app.font.query.FontInfo;
import app.font.resource.FontFamilyResource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.CancellationSignal;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/* package */ class TypefaceCompatBase {
  @SuppressLint("BanConcurrentHashMap")
  private ConcurrentHashMap<Long, FontFamilyResource> fontCache;

  /* package */ TypefaceCompatBase() {
    fontCache = new ConcurrentHashMap<>();
  }

  protected FontInfo findBestFont(FontInfo[] fonts, int style) {
    // Weight distance counts double and an italic mismatch adds 1, so weight dominates and italic
    // only breaks ties between equal distances; for BOLD with a 600 upright face and a 700 italic
    // face, the scores are 200 and 1, so the italic face wins.
    final int desiredWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
    final boolean desiredItalic = (style & Typeface.ITALIC) != 0;

    FontInfo best = null;
    int bestScore = Integer.MAX_VALUE;
    for (final FontInfo font : fonts) {
      int score = Math.abs(font.getWeight() - desiredWeight) * 2;
      if (font.isItalic() != desiredItalic) {
        score += 1;
      }
      // The strict comparison keeps the earliest face among equal scores; an empty array returns
      // null.
      if (best == null || bestScore > score) {
        best = font;
        bestScore = score;
      }
    }
    return best;
  }

  public Typeface createFromFontInfo(
          Context context,
          FontFamilyResource fontFamily,
          Resources resources,
          int style) {
    // Throws a NullPointerException unless a subclass overrides it.
    throw null;
  }

  public Typeface createFromFontFamilyFiles(
          Context context,
          CancellationSignal cancellationSignal,
          FontInfo[] fonts,
          int style) {
    throw null;
  }

  protected Typeface createFromInputStream(
          Context context,
          InputStream is) {
    final File file = TypefaceCompatUtil.createFileInCache(context);
    if (file == null) {
      return null;
    }
    Typeface typeface;
    // The finally block deletes the temporary file on every exit, including a failed write and a
    // RuntimeException from the load.
    try {
      if (!TypefaceCompatUtil.writeStreamToFile(file, is)) {
        return null;
      }
      typeface = Typeface.createFromFile(file.getPath());
    } catch (RuntimeException e) {
      return null;
    } finally {
      // Remove the temporary file.
      file.delete();
    }

    return typeface;
  }

  public Typeface createFromResourcesFontFile(
          Context context,
          Resources resources,
          int id,
          String path,
          int style) {
    final File file = TypefaceCompatUtil.createFileInCache(context);
    if (file == null) {
      return null;
    }
    Typeface typeface;
    try {
      if (!TypefaceCompatUtil.writeResourceToFile(file, resources, id)) {
        return null;
      }
      typeface = Typeface.createFromFile(file.getPath());
    } catch (RuntimeException e) {
      return null;
    } finally {
      // Remove the temporary file.
      file.delete();
    }

    return typeface;
  }
}
