/*
 * Assigns the three toolbar views of a BaseToolbar by resource id and later clears them again. The
 * constructor fills the fields from the given view tree, and unbind nulls them; unbind may run
 * once only.
 */
package com.meldavik.bellefen.core.mvp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.meldavik.bellefen.R;

public final class BaseToolbar_ViewBinding implements Unbinder {

  private BaseToolbar target;

  public BaseToolbar_ViewBinding(BaseToolbar target, View source) {
    this.target = target;

    // Each lookup casts the found view to the field's type, passing the quoted field name along
    // for Utils' error reporting.
    target.toolbar = Utils.castView(source.findViewById(R.id.toolbar), R.id.toolbar, "field 'toolbar'",
        Toolbar.class);
    target.toolbarTitle = Utils.castView(source.findViewById(R.id.toolbar_title), R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarLogo = Utils.castView(source.findViewById(R.id.toolbar_logo), R.id.toolbar_logo, "field 'toolbarLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind reach the exception above.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarLogo = null;
  }
}
