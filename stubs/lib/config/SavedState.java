// Stand-in (stubs/): part of the page-indicator library that com/rd names and that is not in the project or served; written from com/rd's calls.
package config;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The indicator's three positions across a recreation.
 */
public class SavedState extends View.BaseSavedState {
    private int selectedPosition;
    private int lastSelectedPosition;
    private int previousPosition;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    private SavedState(Parcel in) {
        super(in);
        selectedPosition = in.readInt();
        lastSelectedPosition = in.readInt();
        previousPosition = in.readInt();
    }

    public int getSelectedPosition() { return selectedPosition; }
    public void setSelectedPosition(int position) { this.selectedPosition = position; }
    public int getLastSelectedPosition() { return lastSelectedPosition; }
    public void setLastSelectedPosition(int position) { this.lastSelectedPosition = position; }
    public int getPreviousPosition() { return previousPosition; }
    public void setPreviousPosition(int position) { this.previousPosition = position; }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(selectedPosition);
        out.writeInt(lastSelectedPosition);
        out.writeInt(previousPosition);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        public SavedState createFromParcel(Parcel in) { return new SavedState(in); }
        public SavedState[] newArray(int size) { return new SavedState[size]; }
    };
}
