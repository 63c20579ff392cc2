/*
 * Draws a page indicator and keeps it in step with a ViewPager through the pager's scroll,
 * selection, scroll-state and adapter callbacks. Positions and count live in the controller's
 * RenderConfig, and right-to-left layouts are mirrored. Scrolling sets the animation progress
 * directly. A selection that scrolling did not already track starts a standalone animation, with
 * interactive mode off until the pager goes idle. Drawing, measuring and touch handling go through
 * the controller's Attributes.
 */
package com.rd;

import attributes.Attributes;
import config.RenderConfig;
import config.SavedState;
import util.StatusMapper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

public class PageIndicatorView extends View
        implements ViewPager.OnPageChangeListener, IndicatorController.IndicatorHost,
        ViewPager.OnAdapterChangeListener {

    /**
     * Holds the Attributes, RenderConfig and AnimationManager that each callback below reads and
     * writes.
     */
    private IndicatorController indicatorController;

    private ViewPager viewPager;
    private DataSetObserver dataSetObserver;

    /**
     * Interactive setting captured at construction, restored when the pager goes idle after
     * onPageSelected switched it off.
     */
    private boolean interactive;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // An id is generated when none is set, since Android saves and restores view state only
        // for views with an id, and onSaveInstanceState below relies on that.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }

        indicatorController = new IndicatorController(this);
        indicatorController.getAttributes().init(getContext(), attrs);

        RenderConfig renderConfig = indicatorController.getConfig();

        renderConfig.setPaddingLeft(getPaddingLeft());
        renderConfig.setPaddingTop(getPaddingTop());
        renderConfig.setPaddingRight(getPaddingRight());
        renderConfig.setPaddingBottom(getPaddingBottom());

        interactive = renderConfig.isInteractive();
    }

    /**
     * Resets the selected, last-selected and previous positions to the pager's current item and
     * the count to the adapter's count, then requests a new layout; nothing happens without a
     * pager and adapter. In RTL the index is mirrored: with 5 pages and current item 1, position 3
     * is selected.
     */
    final void updateFromPager() {
        if (viewPager != null && viewPager.getAdapter() != null) {

            int count = viewPager.getAdapter().getCount();
            int currentItem = isRtl() ? count - 1 - viewPager.getCurrentItem() : viewPager.getCurrentItem();

            indicatorController.getConfig().setSelectedPosition(currentItem);
            indicatorController.getConfig().setLastSelectedPosition(currentItem);
            indicatorController.getConfig().setPreviousPosition(currentItem);
            indicatorController.getConfig().setCount(count);
            indicatorController.getAnimationManager().reset();

            if (indicatorController.getConfig().isAutoVisible()) {
                int items = indicatorController.getConfig().getCount();
                int visibility = getVisibility();

                // With auto visibility, one page or none makes the indicator INVISIBLE, so it
                // still takes its layout space, while two or more pages show it; setVisibility
                // runs only when the value would change.
                if (visibility != VISIBLE && items > 1) {
                    setVisibility(VISIBLE);
                } else if (visibility != INVISIBLE && items <= 1) {
                    setVisibility(INVISIBLE);
                }
            }

            // A new layout is needed because the count may have changed and measuring goes through
            // the attributes again.
            requestLayout();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RenderConfig renderConfig = indicatorController.getConfig();

        int selectedPosition = renderConfig.getSelectedPosition();
        int animationType = renderConfig.getAnimationType();

        // Scroll events are dropped before the first measure and while onPageSelected has switched
        // interactive off.
        boolean isValidState = renderConfig.isInteractive()
                && hasMeasuredSize()
                && animationType != 1;

        if (isValidState) {
            boolean isRtl = isRtl();

            int totalCount = renderConfig.getCount();
            int selectingPosition = position;
            int selectedCoord = selectedPosition;

            if (isRtl) {
                selectingPosition = totalCount - 1 - selectingPosition;
            }

            // The pager position, after RTL mirroring, is clamped to 0..count-1.
            if (selectingPosition < 0) {
                selectingPosition = 0;

            } else if (selectingPosition > totalCount - 1) {
                selectingPosition = totalCount - 1;
            }

            // Overscroll means the pager is beyond the selected position's neighbour, e.g. in LTR
            // selected 1 with position 3, or selected 3 with position 1; the selection then jumps
            // straight to the pager's position.
            boolean isRightOverscroll = selectingPosition > selectedCoord;
            boolean isLeftOverscroll = isRtl
                    ? selectingPosition - 1 < selectedCoord
                    : selectingPosition + 1 < selectedCoord;

            if (isRightOverscroll || isLeftOverscroll) {
                selectedCoord = selectingPosition;
                renderConfig.setSelectedPosition(selectedCoord);
            }

            boolean isSelectedPosition = selectedCoord == selectingPosition;
            boolean notZeroPositionOffset = positionOffset != 0;

            // Scrolling forward reports the selected page with a positive offset, so the target is
            // its neighbour and the offset is the progress; otherwise the pager reports the page
            // before, and 1 - offset is the progress toward it. LTR with selected 2: position 2,
            // offset 0.3 gives target 3 at 0.3; position 1, offset 0.7 gives target 1 at 0.3.
            if (isSelectedPosition && notZeroPositionOffset) {
                selectingPosition = isRtl
                        ? selectingPosition - 1
                        : selectingPosition + 1;

            } else {
                positionOffset = 1 - positionOffset;
            }

            if (positionOffset > 1) {
                positionOffset = 1;

            } else if (positionOffset < 0) {
                positionOffset = 0;
            }

            if (renderConfig.isInteractive()) {
                int count = renderConfig.getCount();
                int progressPosition = 0;
                float progress = 0;

                // The target is clamped into the adapter range and stays 0 when the count is 0 or
                // the target is negative, as when the RTL neighbour of index 0 is taken.
                if (count > 0 && selectingPosition >= 0) {
                    progressPosition = selectingPosition <= count - 1 ? selectingPosition : count - 1;
                }

                if (!(positionOffset < 0)) {
                    progress = positionOffset > 1 ? 1 : positionOffset;
                }

                // Progress of exactly 1 commits the move, so the old selection becomes previous
                // and the target becomes selected. This happens when the pager settles with offset
                // 0 on a page other than the selected one, since the offset then turns into 1 - 0
                // = 1.
                if (progress == 1) {
                    renderConfig.setPreviousPosition(renderConfig.getSelectedPosition());
                    renderConfig.setSelectedPosition(progressPosition);
                }

                // The target is recorded even mid-scroll, which lets onPageSelected recognise a
                // move that scrolling is already animating.
                renderConfig.setLastSelectedPosition(progressPosition);
                indicatorController.getAnimationManager().setProgress(progress);
            }
        }
    }

    /**
     * Animates a selection on its own when scrolling has not already tracked it; ignored before
     * the view has a measured size.
     */
    @Override
    public void onPageSelected(int position) {
        RenderConfig renderConfig = indicatorController.getConfig();

        boolean isValidState = hasMeasuredSize();
        int totalCount = renderConfig.getCount();

        if (isValidState) {
            boolean isRtl = isRtl();
            int selectingPosition = isRtl ? totalCount - 1 - position : position;

            // Same RTL mirroring and clamping as in onPageScrolled; with count 0 the clamp yields
            // -1.
            int lastIndex = renderConfig.getCount() - 1;
            if (selectingPosition < 0) {
                selectingPosition = 0;

            } else if (selectingPosition > lastIndex) {
                selectingPosition = lastIndex;
            }

            // A position equal to the selected or last-selected one is already shown or being
            // scrolled to, so nothing starts. Otherwise interactive is switched off so that the
            // following scroll callbacks cannot override the animation, and
            // onPageScrollStateChanged restores it on idle.
            if (selectingPosition != renderConfig.getSelectedPosition()
                    && selectingPosition != renderConfig.getLastSelectedPosition()) {
                renderConfig.setInteractive(false);
                renderConfig.setPreviousPosition(renderConfig.getSelectedPosition());
                renderConfig.setLastSelectedPosition(selectingPosition);
                renderConfig.setSelectedPosition(selectingPosition);
                indicatorController.getAnimationManager().startAnimation();
            }
        }
    }

    /**
     * Sets the ViewPager.
     *
     * @param viewPager The ViewPager.
     */
    public void setViewPager(ViewPager viewPager) {
        // The previous pager's listeners and data observer are removed first, so passing null
        // simply detaches.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager.removeOnAdapterChangeListener(this);
            removeDataObserver();
            this.viewPager = null;
        }

        if (viewPager == null) {
            return;
        }

        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.viewPager.addOnAdapterChangeListener(this);

        // The pager's id is stored so findPagerInParents can locate it again by id when the view
        // is attached.
        indicatorController.getConfig().setViewPagerId(this.viewPager.getId());

        // With a dynamic count the indicator follows data changes of the adapter
        boolean dynamicCount = indicatorController.getConfig().isDynamicCount();
        indicatorController.getConfig().setDynamicCount(dynamicCount);

        // Only one observer is registered; an adapter throws IllegalStateException on a double
        // registration, which is caught and printed.
        if (dynamicCount) {
            if (dataSetObserver == null && this.viewPager != null && this.viewPager.getAdapter() != null) {
                dataSetObserver = new PagerDataObserver(this);

                try {
                    this.viewPager.getAdapter().registerDataSetObserver(dataSetObserver);

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

        } else {
            removeDataObserver();
        }

        updateFromPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only the idle state restores the interactive flag, ending the non-interactive stretch
        // begun in onPageSelected.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            indicatorController.getConfig().setInteractive(interactive);
        }
    }

    @Override
    public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter,
                                 PagerAdapter newAdapter) {
        // With a dynamic count, the observer moves from the old adapter to the new one; the field
        // is cleared even if unregistering fails, so a fresh observer is always created for the
        // new adapter.
        if (indicatorController.getConfig().isDynamicCount()) {
            if (oldAdapter != null && dataSetObserver != null) {
                try {
                    oldAdapter.unregisterDataSetObserver(dataSetObserver);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                dataSetObserver = null;
            }

            if (newAdapter != null && dataSetObserver == null) {
                dataSetObserver = new PagerDataObserver(this);
                try {
                    newAdapter.registerDataSetObserver(dataSetObserver);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }

        updateFromPager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        findPagerInParents(parent);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeDataObserver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        indicatorController.getAttributes().draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Attributes attributes = indicatorController.getAttributes();
        Pair<Integer, Integer> dimensions = attributes.measure(widthMeasureSpec, heightMeasureSpec);

        int viewWidth = dimensions.first;
        int viewHeight = dimensions.second;

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a SavedState carries the three positions; it hands its wrapped super state on, and
        // any other state reaches the superclass unchanged.
        if (state instanceof SavedState) {
            RenderConfig renderConfig = indicatorController.getConfig();
            SavedState savedState = (SavedState) state;

            renderConfig.setSelectedPosition(savedState.getSelectedPosition());
            renderConfig.setLastSelectedPosition(savedState.getLastSelectedPosition());
            renderConfig.setPreviousPosition(savedState.getPreviousPosition());

            state = savedState.getSuperState();
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        RenderConfig renderConfig = indicatorController.getConfig();
        SavedState savedState = new SavedState(super.onSaveInstanceState());

        savedState.setSelectedPosition(renderConfig.getSelectedPosition());
        savedState.setLastSelectedPosition(renderConfig.getLastSelectedPosition());
        savedState.setPreviousPosition(renderConfig.getPreviousPosition());

        return savedState;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Attributes attributes = indicatorController.getAttributes();
        attributes.onTouchEvent(event);
        // Every event is consumed after the attributes see it, so this view keeps receiving the
        // rest of each gesture.
        return true;
    }

    /**
     * Searches the parents recursively for the view pager.
     *
     * @param parent The parent View.
     */
    private void findPagerInParents(ViewParent parent) {
        // Walks up one ancestor at a time; the search stops at a null parent or at one that is not
        // a ViewGroup with children, as happens at the top of the view tree.
        boolean isParentRelativeLayout = parent != null
                && parent instanceof ViewGroup
                && ((ViewGroup) parent).getChildCount() > 0;

        if (!isParentRelativeLayout) return;

        ViewGroup relativeLayout = (ViewGroup) parent;
        int pagerId = indicatorController.getConfig().getViewPagerId();

        ViewPager viewPager = null;

        if (relativeLayout.getChildCount() > 0) {
            // findViewById searches this ancestor's whole subtree, so a pager that is a sibling or
            // a sibling's descendant is also found.
            View view = relativeLayout.findViewById(pagerId);

            if (view != null && view instanceof ViewPager) {
                viewPager = (ViewPager) view;
            }
        }

        if (viewPager != null) {
            this.setViewPager(viewPager);

        } else {
            this.findPagerInParents(parent.getParent());
        }
    }

    /**
     * Checks if RTL is enabled.
     */
    private boolean isRtl() {
        RenderConfig renderConfig = indicatorController.getConfig();
        int rtlModeStatus = StatusMapper.mapStatus(renderConfig.getRtlMode());

        // 0 always means RTL, 2 follows the locale, anything else means LTR
        switch (rtlModeStatus) {
            case 0:
                return true;

            case 2:
                Locale locale = getContext().getResources().getConfiguration().locale;

                int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
                return layoutDirection == View.LAYOUT_DIRECTION_RTL;

            default:
                return false;
        }
    }

    /**
     * Before the first measure both sides are 0, so scroll and selection events are ignored until
     * layout.
     */
    private boolean hasMeasuredSize() {
        return getMeasuredHeight() != 0 || getMeasuredWidth() != 0;
    }

    /**
     * The field is cleared only after a successful unregister; without a pager or adapter the
     * observer stays referenced.
     */
    private void removeDataObserver() {
        if (dataSetObserver != null && viewPager != null && viewPager.getAdapter() != null) {
            try {
                viewPager.getAdapter().unregisterDataSetObserver(dataSetObserver);
                dataSetObserver = null;

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
