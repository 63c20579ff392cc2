package app.album.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldavik.bellefen.feature.main.timer.components.TimerEditAdapter;

/**
 * Dispatches action button clicks
 * */
public final class ActionClickListener2 implements View.OnClickListener {

    /** The index passed to the handler */
    public final int index;

    /** The bottom sheet or the {@link TimerEditAdapter} */
    public final Object target;

    /** The {@link ResultItemViewHolder} or the adapter's item */
    public final Object extra;

    /** The state flag for action dispatch */
    public final int kind;

    /**
     * @param sheet the owning bottom sheet
     * @param holder the result item holder
     * @param index the action index
     * */
    public ActionClickListener2(final com.google.android.material.bottomsheet.d_2 sheet,
            final ResultItemViewHolder holder, final int index) {
        // kind 0 sends clicks to ResultItemViewHolder.dismissAndNotifyP with this sheet and
        // holder.
        this.kind = 0;
        this.target = sheet;
        this.extra = holder;
        this.index = index;
    }

    /**
     * @param index the action index
     * @param adapter the {@link TimerEditAdapter}
     * @param item the adapter's item
     */
    public ActionClickListener2(final int index, final TimerEditAdapter adapter, final RecyclerView.y item) {
        // kind 1 sends clicks to TimerEditAdapter.onRowClicked with this adapter and item.
        this.kind = 1;
        this.index = index;
        this.target = adapter;
        this.extra = item;
    }

    @Override
    public final void onClick(final View data) {

        // Any kind other than 0 takes the adapter branch. Its casts rely on target and extra
        // having been set by the second constructor.
        switch (kind) {
            case 0:
                ResultItemViewHolder.dismissAndNotifyP((com.google.android.material.bottomsheet.d_2) target,
                        (ResultItemViewHolder) extra, index, data);
                break;

            default:
                TimerEditAdapter.onRowClicked(index, (TimerEditAdapter) target, (RecyclerView.y) extra, data);
                break;
        }
    }
}
