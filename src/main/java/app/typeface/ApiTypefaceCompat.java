/*
 * Builds Typefaces through the platform Font, FontFamily and Typeface.CustomFallbackBuilder APIs
 * rather than through temporary files. Resource entries and content-provider font files are each
 * turned into a Font and gathered into one FontFamily. The BOLD and ITALIC style bits choose the
 * weight and slant the resulting Typeface matches against. A font that fails to load is skipped,
 * and any other failure makes the method return null. The stream-based path and best-font
 * selection of the base class throw a RuntimeException here.
 */
package app.typeface;

import app.font.query.FontInfo;
import app.font.resource.FontFamilyResource;
import app.font.resource.FontFileResource;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import java.io.IOException;
import java.io.InputStream;

public class ApiTypefaceCompat extends TypefaceCompatBase {

  @Override
  public Typeface createFromFontInfo(
          Context context,
          FontFamilyResource fontFamily,
          Resources resources,
          int style) {
    try {
      // Stays null until the first font loads, because FontFamily.Builder must be constructed with
      // an initial font; later fonts are added to it.
      FontFamily.Builder familyBuilder = null;
      for (FontFileResource font : fontFamily.getEntries()) {
        // An IOException from one entry drops only that entry, so a family with some unreadable
        // files still yields a Typeface built from the rest.
        try {
          Font platformFont = new Font.Builder(resources, font.getResourceId())
                  .setWeight(font.getWeight())
                  .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                  .setTtcIndex(font.getTtcIndex())
                  .setFontVariationSettings(font.getVariationSettings())
                  .build();

          if (familyBuilder == null) {
            familyBuilder = new FontFamily.Builder(platformFont);
          } else {
            familyBuilder.addFont(platformFont);
          }
        } catch (IOException e) {
          // Skip fonts that fail to load
        }
      }

      // Null here means no entry loaded, including an empty entry list.
      if (familyBuilder == null) {
        return null;
      }

      // Only the BOLD and ITALIC bits of style are read: for example, Typeface.BOLD_ITALIC becomes
      // weight FONT_WEIGHT_BOLD with italic slant, and 0 becomes normal upright.
      FontStyle fontStyle = new FontStyle(
              (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
              ((style & Typeface.ITALIC) != 0)
                      ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);

      return new Typeface.CustomFallbackBuilder(familyBuilder.build())
              .setStyle(fontStyle)
              .build();
    } catch (Exception e) {
      // Any other exception from the builders is swallowed and reported as a null Typeface.
      return null;
    }
  }

  @Override
  public Typeface createFromFontFamilyFiles(
          Context context,
          CancellationSignal cancellationSignal,
          FontInfo[] fonts,
          int style) {
    final ContentResolver resolver = context.getContentResolver();

    try {
      FontFamily.Builder familyBuilder = null;

      for (FontInfo font : fonts) {
        // The descriptor is opened read-only with the caller's cancellation signal and is closed
        // by try-with-resources once this font has been built.
        try (ParcelFileDescriptor file = resolver.openFileDescriptor(font.getUri(), "r",
                cancellationSignal)) {
          // A provider may return no descriptor for a URI; that font is skipped like one that
          // fails to load.
          if (file == null) {
            continue;
          }

          Font platformFont = new Font.Builder(file)
                  .setWeight(font.getWeight())
                  .setSlant(font.isItalic() ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                  .setTtcIndex(font.getTtcIndex())
                  .build();

          if (familyBuilder == null) {
            familyBuilder = new FontFamily.Builder(platformFont);
          } else {
            familyBuilder.addFont(platformFont);
          }
        } catch (IOException e) {
          // Skip fonts that fail to load
        }
      }

      if (familyBuilder == null) {
        return null;
      }

      FontStyle fontStyle = new FontStyle(
              (style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
              ((style & Typeface.ITALIC) != 0)
                      ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT);

      return new Typeface.CustomFallbackBuilder(familyBuilder.build())
              .setStyle(fontStyle)
              .build();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  protected Typeface createFromInputStream(
          Context context,
          InputStream is) {
    // This method is not supported here
    throw new RuntimeException(
            "Do not use this function in API 29 or later.");
  }

  @Override
  public Typeface createFromResourcesFontFile(
          Context context,
          Resources resources,
          int id,
          String path,
          int style) {
    try {
      // The path and style arguments are unused here: the face's style comes from the Font itself,
      // read back with getStyle below.
      Font font = new Font.Builder(resources, id).build();

      FontFamily family = new FontFamily.Builder(font).build();

      return new Typeface.CustomFallbackBuilder(family)
              .setStyle(font.getStyle())
              .build();
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  protected FontInfo findBestFont(
          FontInfo[] fonts,
          int style) {
    // This method is not supported here
    throw new RuntimeException(
            "Do not use this function in API 29 or later.");
  }

}
