/*
 * Builds TellaNixCreateFragment instances with their arguments and reads those arguments back into
 * the fragment. The with-methods write into one Bundle, build attaches it, and inject later copies
 * title and tracks into the fragment's fields, throwing if no arguments were set. Tracks go
 * through DataMatrixWriterBundler, and a separate boolean key records that they were written.
 */
package app.tellanix;

import android.os.Bundle;

import com.meldavik.bellefen.core.network.model.common.TrackModel;

import core.mvp.DataMatrixWriterBundler;

import java.util.ArrayList;

public final class TellaNixCreateFragmentBuilder {
    /**
     * build() hands this same Bundle instance to every fragment it creates.
     */
    private final Bundle args = new Bundle();
  private static final DataMatrixWriterBundler  bundler=new DataMatrixWriterBundler();
    
    public TellaNixCreateFragmentBuilder() {
    }

    public static final void inject(TellaNixCreateFragment target) {
        Bundle args = target.getArguments();
        if(args == null) {
            throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
        }

        // Without the key, title keeps whatever value the fragment already had.
        if(args.containsKey("initialTitle")) {
            target.title = args.getString("initialTitle");
        }

        // getBoolean yields false when the flag is absent, so tracks are read only after
        // withInitialTracks was used.
        if(args.getBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.initialTracks")) {
            target.tracks = (ArrayList) bundler.get("initialTracks", args);
        }

    }

    public TellaNixCreateFragment build() {
        TellaNixCreateFragment fragment = new TellaNixCreateFragment();
        fragment.setArguments(this.args);
        return fragment;
    }

    public TellaNixCreateFragmentBuilder withInitialTitle(String initialTitle) {
        this.args.putString("initialTitle", initialTitle);
        return this;
    }

    public TellaNixCreateFragmentBuilder withInitialTracks(ArrayList<TrackModel> value) {
        this.args.putBoolean("com.hannesdorfmann.fragmentargs.custom.bundler.2312A478rand.initialTracks", true);
        this.bundler.putArrayList( "initialTracks",(ArrayList) value, this.args);
        return this;
    }

}
