/*
 * A creation screen where the user assembles a TellaNix track list, built on the base create
 * fragment and driven by a TellaNixCreatePresenter. The fragment supplies the hint, toolbar title
 * and color resources and an adapter bound to the presenter. It forwards add-track and thumbnail
 * clicks to the presenter, saves a draft on pause and restores it on resume. Views found by id are
 * kept in viewCache until the view is destroyed.
 */
package app.tellanix;

import android.view.View;

import com.hannesdorfmann.fragmentargs.annotation.FragmentWithArgs;
import com.meldavik.bellefen.R;
import com.meldavik.bellefen.core.network.model.common.MainCategory;
import com.meldavik.bellefen.core.network.model.common.TrackType;
import com.meldavik.bellefen.feature.common.basecreate.createfragment.BaseCreateFragment;

import app.analytics.AnalyticsDispatcher;
import app.playback.events.LibrarySection;
import app.playback.events.PlaylistType;
import tracklist.CreateView;
import tracklist.TrackListView;
import tracklist.TrackListAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

@FragmentWithArgs
public final class TellaNixCreateFragment extends BaseCreateFragment<TrackListView, TellaNixCreatePresenter> {
    /**
     * Maps view ids to found views. It is emptied in onDestroyView and clearFindViewCache, so
     * views from a destroyed layout are never handed back.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCache.clear();
    }

    @Override
    public boolean isReadyToSave() {
        // With no art, saving is blocked: the keyboard is hidden, creation is closed and false is
        // returned, so the base check never runs.
        if (((TellaNixCreatePresenter) getPresenter()).hasArt()) {
            return super.isReadyToSave();
        } else {
            hideKeyboard();
            ((TellaNixCreatePresenter) getPresenter()).closeCreation();
            return false;
        }
    }

    @Override
    public TellaNixCreatePresenter createPresenter() {
        // tracks and title are filled from arguments by TellaNixCreateFragmentBuilder.inject, so
        // injection has to run first.
        return new TellaNixCreatePresenter(tracks, title);
    }

    // Looks up a view of the fragment's layout by id, caching every hit.
    @Override
    public View findViewCached(int id) {
        Map<Integer, View> viewCache = this.viewCache;
        View view = viewCache.get(id);
        // On a cache miss the lookup goes to the root view. If there is no root yet, or the id is
        // not in it, null is returned and nothing is cached, so a later call tries again.
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    viewCache.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    protected int getHintResId() {
        return R.string.creation_hint_title_tellanix;
    }

    @Override
    public int getToolbarTitleResId() {
        return R.string.tellanix_create;
    }

    @Override
    public int getTitleColorResId() {
        return R.color.tellanix_red;
    }

    @Override
    public boolean isThumbnailVisible() {
        return true;
    }

    @Override
    public TrackListAdapter createAdapter() {
        // The presenter doubles as the adapter's CreateView callback, with the ClickMixed
        // category.
        return new TrackListAdapter((CreateView) getPresenter(), MainCategory.ClickMixed);
    }

    @Override
    public void onAddTrackClicked() {
        // The keyboard is hidden before navigating to TELLANIX track selection, and the session is
        // then logged as Tellanix / Tracks.
        hideKeyboard();
        ((TellaNixCreatePresenter) getPresenter()).navigateToTrackType(TrackType.TELLANIX);
        AnalyticsDispatcher.INSTANCE.trackSession(PlaylistType.Tellanix, LibrarySection.Tracks);
    }

    @Override
    public void onThumbnailClicked() {
        hideKeyboard();
        ((TellaNixCreatePresenter) getPresenter()).closeCreation();
    }

    @Override
    public void onPause() {
        ((TellaNixCreatePresenter) getPresenter()).saveDraft();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((TellaNixCreatePresenter) getPresenter()).restoreDraft();
    }

    @Override
    public void clearFindViewCache() {
        this.viewCache.clear();
    }
}
