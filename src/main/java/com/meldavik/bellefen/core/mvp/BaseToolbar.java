/*
 * Binds the toolbar views out of an activity's window and installs the toolbar as that activity's
 * support action bar. Because the views are looked up through the decor view, construct it only
 * after the activity's layout is in place.
 */
package com.meldavik.bellefen.core.mvp;

import app.ui.base.BaseActivity;
import com.meldavik.bellefen.R;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class BaseToolbar {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.toolbar_title)
    public TextView toolbarTitle;

    @BindView(R.id.toolbar_logo)
    public ImageView toolbarLogo;

    public BaseToolbar(BaseActivity<?, ?> baseActivity) {
        ButterKnife.bind(this, baseActivity.getWindow().getDecorView());

        Toolbar toolbar = this.toolbar;
        baseActivity.getAppCompatActivity().setSupportActionBar(toolbar);
        ActionBar actionBar = baseActivity.getSupportActionBar();

        // Only when an action bar was obtained is its own title hidden and the up button shown.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

}
