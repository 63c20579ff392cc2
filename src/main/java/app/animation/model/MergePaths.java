/*
 * Holds a name, a merge mode code and a hidden flag. It builds MergedPathsContent from them only
 * when the drawable allows it.
 */
package app.animation.model;

import com.airbnb.lottie.LottieDrawable;

import content.ContentItem;
import content.MergedPathsContent;

import layer.AnimationLayer;

import utils.LogHelper;

public class MergePaths implements ContentFactory {
  private final String name;
  private final int mode;
  private final boolean hidden;

  public MergePaths(String name, int mode, boolean hidden) {
    this.name = name;
    this.mode = mode;
    this.hidden = hidden;
  }

  public int getMode() {
    return mode;
  }

  @Override
  public ContentItem toContent(LottieDrawable drawable, AnimationLayer layer) {
    // When drawable.i() returns false, a warning is logged and null is returned. Callers of
    // toContent must handle the missing item.
    if (!drawable.i()) {
      LogHelper.warning("Animation contains merge paths but they are disabled.");
      return null;
    }
    return new MergedPathsContent(this);
  }

  public boolean isHidden() {
    return hidden;
  }

  @Override
  public String toString() {
    return "MergePaths{" +
        "mode=" + ResultDispatcher.getPathOpName(mode) +
        '}';
  }
}
