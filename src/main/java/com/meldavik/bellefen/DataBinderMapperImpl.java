/*
 * Maps Android layout resource ids to generated binding objects for the app's carousel fragments,
 * explore scroll view, nav header and recycler item layouts. A static table turns each registered
 * R.layout id into a local constant from 1 to 24, and b() switches on that constant. It then
 * checks the root view's string tag against the expected "layout/<name>_0" value and builds the
 * matching binding class. For the four recycler item layouts it also gathers the child views,
 * stores the binding on the root view and sets its dirty flags before returning it. a() returns a
 * one-element list holding the androidx base-adapters DataBinderMapperImpl.
 */
package com.meldavik.bellefen;

import util.StringUtils;

import databinding.ActivityCarouselBinding;
import databinding.BpmCarouselBinding;
import databinding.CanFitProCarouselBinding;
import databinding.CrunchCarouselBinding;
import databinding.FeaturedBannersCarouselBinding;
import databinding.GenreCarouselBinding;
import databinding.JdGymsCarouselBinding;
import databinding.NewReleasesCarouselBinding;
import databinding.NowMixesCarouselBinding;
import databinding.PiloxingCarouselBinding;
import databinding.PowerMusicNowExclusivesCarouselBinding;
import databinding.PurchasedProductsCarouselBinding;
import databinding.PuregymCarouselBinding;
import databinding.RoyaltyFreeCarouselBinding;
import databinding.VideosCarouselBinding;
import databinding.ExploreScrollViewBinding;
import databinding.NavHeaderBinding;
import databinding.ActivityCarouselItemBinding;
import databinding.BpmCarouselItemBinding;
import databinding.GenreCarouselItemBinding;
import databinding.CarouselVideoItemBinding;
import databinding.FeaturedBannerItemBinding;
import databinding.LinearCarouselItemBinding;
import databinding.NewReleasesItemBinding;

import Z.b_2;
import Z.g_2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.meldavik.bellefen.core.ui.BaseImageView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends b_2 {
  /**
   * The constants must stay positive and distinct, because SparseIntArray.get returns 0 for an id
   * that was never put, and b() reads 0 as "not one of ours". Adding a layout needs a new constant
   * here, a put in the static block and a case in b().
   */
  private static final int LAYOUT_FRAGMENTCAROUSELACTIVITY = 1;

  private static final int LAYOUT_FRAGMENTCAROUSELBPM = 2;

  private static final int LAYOUT_FRAGMENTCAROUSELCANFITPRO = 3;

  private static final int LAYOUT_FRAGMENTCAROUSELCRUNCH = 4;

  private static final int LAYOUT_FRAGMENTCAROUSELFEATUREDBANNERS = 5;

  private static final int LAYOUT_FRAGMENTCAROUSELGENRE = 6;

  private static final int LAYOUT_FRAGMENTCAROUSELJDGYMS = 7;

  private static final int LAYOUT_FRAGMENTCAROUSELNEWRELEASES = 8;

  private static final int LAYOUT_FRAGMENTCAROUSELNOWMIXES = 9;

  private static final int LAYOUT_FRAGMENTCAROUSELPILOXING = 10;

  private static final int LAYOUT_FRAGMENTCAROUSELPOWERMUSICNOWEXCLUSIVES = 11;

  private static final int LAYOUT_FRAGMENTCAROUSELPURCHASEDPRODUCTS = 12;

  private static final int LAYOUT_FRAGMENTCAROUSELPUREGYM = 13;

  private static final int LAYOUT_FRAGMENTCAROUSELROYALTYFREE = 14;

  private static final int LAYOUT_FRAGMENTCAROUSELVIDEOS = 15;

  private static final int LAYOUT_FRAGMENTEXPLORESCROLLVIEW = 16;

  private static final int LAYOUT_LAYOUTNAVHEADER = 17;

  private static final int LAYOUT_RECYCLERVIEWACTIVITYCAROUSELITEM = 18;

  private static final int LAYOUT_RECYCLERVIEWBPMCAROUSELITEM = 19;

  private static final int LAYOUT_RECYCLERVIEWGENRECAROUSELITEM = 20;

  private static final int LAYOUT_RECYCLERVIEWITEMCAROUSELVIDEO = 21;

  private static final int LAYOUT_RECYCLERVIEWITEMFEATUREDBANNER = 22;

  private static final int LAYOUT_RECYCLERVIEWITEMLINEARCAROUSELITEM = 23;

  private static final int LAYOUT_RECYCLERVIEWITEMNEWRELEASES = 24;

  /**
   * The initial capacity of 24 matches the 24 entries put below; SparseIntArray grows if more are
   * added, so the number is only a sizing hint.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(24);

  static {
    // Keys are app layout resource ids and values are the local constants declared above, so the
    // switch in b() can use small compile-time case labels instead of R.layout values.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_activity, LAYOUT_FRAGMENTCAROUSELACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_bpm, LAYOUT_FRAGMENTCAROUSELBPM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_can_fit_pro, LAYOUT_FRAGMENTCAROUSELCANFITPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_crunch, LAYOUT_FRAGMENTCAROUSELCRUNCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_featured_banners, LAYOUT_FRAGMENTCAROUSELFEATUREDBANNERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_genre, LAYOUT_FRAGMENTCAROUSELGENRE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_jdgyms, LAYOUT_FRAGMENTCAROUSELJDGYMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_new_releases, LAYOUT_FRAGMENTCAROUSELNEWRELEASES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_now_mixes, LAYOUT_FRAGMENTCAROUSELNOWMIXES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_piloxing, LAYOUT_FRAGMENTCAROUSELPILOXING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_power_music_now_exclusives, LAYOUT_FRAGMENTCAROUSELPOWERMUSICNOWEXCLUSIVES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_purchased_products, LAYOUT_FRAGMENTCAROUSELPURCHASEDPRODUCTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_puregym, LAYOUT_FRAGMENTCAROUSELPUREGYM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_royalty_free, LAYOUT_FRAGMENTCAROUSELROYALTYFREE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_carousel_videos, LAYOUT_FRAGMENTCAROUSELVIDEOS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_explore_scrollview, LAYOUT_FRAGMENTEXPLORESCROLLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_nav_header, LAYOUT_LAYOUTNAVHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_activity_carousel_item, LAYOUT_RECYCLERVIEWACTIVITYCAROUSELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_bpm_carousel_item, LAYOUT_RECYCLERVIEWBPMCAROUSELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_genre_carousel_item, LAYOUT_RECYCLERVIEWGENRECAROUSELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_carousel_video, LAYOUT_RECYCLERVIEWITEMCAROUSELVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_featured_banner, LAYOUT_RECYCLERVIEWITEMFEATUREDBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_linear_carousel_item, LAYOUT_RECYCLERVIEWITEMLINEARCAROUSELITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_view_item_new_releases, LAYOUT_RECYCLERVIEWITEMNEWRELEASES);
  }

  /**
   * Builds a new list on every call, with capacity 1 and a fresh androidx base-adapters mapper as
   * its only element.
   */
  @Override
  public final List<b_2> a() {
    ArrayList<b_2> result = new ArrayList<b_2>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns a binding only when layoutId is in INTERNAL_LAYOUT_ID_LOOKUP and the view's plain tag
   * equals the expected string; otherwise it either throws or returns null.
   */
  @Override
  public final g_2 b(View view, int layoutId) {
    // For example, R.layout.fragment_carousel_genre maps to 6 and leads to the
    // GenreCarouselBinding case, while an unregistered layout id maps to the default 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Skipping the tag check for unknown layouts means views from other layouts, tagged or not,
    // fall through to the final return null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Only registered layouts must carry a tag; a null tag fails here with a RuntimeException
      // before any layout-specific string comparison runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Cases 1 through 24 are all covered below, so any positive value from the lookup table
      // reaches a case that either returns a binding or throws.
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTCAROUSELACTIVITY: {
          // Calling equals on the literal makes the comparison work for a tag of any type; a
          // non-String tag simply fails the match.
          if ("layout/fragment_carousel_activity_0".equals(tag)) {
            return new ActivityCarouselBinding(view);
          }
          // Reached when the tag is present but differs, for example when the root carries the tag
          // string of another layout; the message combines the rejected tag with this layout's
          // name.
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_activity is invalid. Received: "));
        }
        // Cases 2 through 20 follow the same two-step shape as case 1, differing only in the
        // expected tag string and the binding class passed the view.
        case  LAYOUT_FRAGMENTCAROUSELBPM: {
          if ("layout/fragment_carousel_bpm_0".equals(tag)) {
            return new BpmCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_bpm is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELCANFITPRO: {
          if ("layout/fragment_carousel_can_fit_pro_0".equals(tag)) {
            return new CanFitProCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_can_fit_pro is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELCRUNCH: {
          if ("layout/fragment_carousel_crunch_0".equals(tag)) {
            return new CrunchCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_crunch is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELFEATUREDBANNERS: {
          if ("layout/fragment_carousel_featured_banners_0".equals(tag)) {
            return new FeaturedBannersCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_featured_banners is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELGENRE: {
          if ("layout/fragment_carousel_genre_0".equals(tag)) {
            return new GenreCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_genre is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELJDGYMS: {
          if ("layout/fragment_carousel_jdgyms_0".equals(tag)) {
            return new JdGymsCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_jdgyms is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELNEWRELEASES: {
          if ("layout/fragment_carousel_new_releases_0".equals(tag)) {
            return new NewReleasesCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_new_releases is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELNOWMIXES: {
          if ("layout/fragment_carousel_now_mixes_0".equals(tag)) {
            return new NowMixesCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_now_mixes is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELPILOXING: {
          if ("layout/fragment_carousel_piloxing_0".equals(tag)) {
            return new PiloxingCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_piloxing is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELPOWERMUSICNOWEXCLUSIVES: {
          if ("layout/fragment_carousel_power_music_now_exclusives_0".equals(tag)) {
            return new PowerMusicNowExclusivesCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_power_music_now_exclusives is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELPURCHASEDPRODUCTS: {
          if ("layout/fragment_carousel_purchased_products_0".equals(tag)) {
            return new PurchasedProductsCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_purchased_products is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELPUREGYM: {
          if ("layout/fragment_carousel_puregym_0".equals(tag)) {
            return new PuregymCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_puregym is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELROYALTYFREE: {
          if ("layout/fragment_carousel_royalty_free_0".equals(tag)) {
            return new RoyaltyFreeCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_royalty_free is invalid. Received: "));
        }
        case  LAYOUT_FRAGMENTCAROUSELVIDEOS: {
          if ("layout/fragment_carousel_videos_0".equals(tag)) {
            return new VideosCarouselBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_carousel_videos is invalid. Received: "));
        }
        // The explore scroll view is registered like the carousel fragments, so its root must
        // carry "layout/fragment_explore_scrollview_0" or the call throws.
        case  LAYOUT_FRAGMENTEXPLORESCROLLVIEW: {
          if ("layout/fragment_explore_scrollview_0".equals(tag)) {
            return new ExploreScrollViewBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for fragment_explore_scrollview is invalid. Received: "));
        }
        // The nav header uses the same tag-then-construct check, so a header inflated from this
        // layout needs its root tagged with the matching string.
        case  LAYOUT_LAYOUTNAVHEADER: {
          if ("layout/layout_nav_header_0".equals(tag)) {
            return new NavHeaderBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for layout_nav_header is invalid. Received: "));
        }
        // This and the next two item layouts still use one-argument constructors; only the cases
        // from 259 onward assemble the binding inline.
        case  LAYOUT_RECYCLERVIEWACTIVITYCAROUSELITEM: {
          if ("layout/recycler_view_activity_carousel_item_0".equals(tag)) {
            return new ActivityCarouselItemBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for recycler_view_activity_carousel_item is invalid. Received: "));
        }
        case  LAYOUT_RECYCLERVIEWBPMCAROUSELITEM: {
          if ("layout/recycler_view_bpm_carousel_item_0".equals(tag)) {
            return new BpmCarouselItemBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for recycler_view_bpm_carousel_item is invalid. Received: "));
        }
        case  LAYOUT_RECYCLERVIEWGENRECAROUSELITEM: {
          if ("layout/recycler_view_genre_carousel_item_0".equals(tag)) {
            return new GenreCarouselItemBinding(view);
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for recycler_view_genre_carousel_item is invalid. Received: "));
        }
        // Unlike the earlier cases, the last four build the binding here from the views returned
        // by g_2.P rather than passing only the root view to a constructor.
        case  LAYOUT_RECYCLERVIEWITEMCAROUSELVIDEO: {
          if ("layout/recycler_view_item_carousel_video_0".equals(tag)) {
            // Bind the child views, tag the root with the binding and schedule the first rebind
            Object viewsWithIds = CarouselVideoItemBinding.sViewsWithIds;
            // The count 3 equals the number of array slots read below; the casts by index must
            // match the order of the views in the returned array, or a ClassCastException is
            // thrown at runtime.
            Object[] bindings = g_2.P(view, 3, CarouselVideoItemBinding.sViewsWithIds);
            ConstraintLayout layout = (ConstraintLayout) bindings[0];
            BaseImageView image = (BaseImageView) bindings[1];
            TextView text = (TextView) bindings[2];
            // The constructor takes the TextView before the layout and image, a different order
            // from the array slots 0, 1 and 2.
            CarouselVideoItemBinding binding = new CarouselVideoItemBinding(view, text, layout, image);
            // -1L sets all 64 flag bits before the tags are changed; the value is replaced with 1L
            // a few lines later.
            binding.dirtyFlags = -1L;
            // Clears the plain tag on the binding's rootLayout; the binding itself is kept through
            // the keyed tag on view set next.
            binding.rootLayout.setTag(null);
            // The keyed setTag stores the binding apart from the plain tag read at the start, so
            // getTag() on the same view still returns the layout tag string; Android requires this
            // key to be a resource id.
            view.setTag(2131362045, binding);
            // The assignment of 1L is made while holding the binding's own monitor, and S() is
            // called only after that lock is released.
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.S();
            return binding;
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for recycler_view_item_carousel_video is invalid. Received: "));
        }
        // Same inline setup as the video item, but with no TextView in the layout.
        case  LAYOUT_RECYCLERVIEWITEMFEATUREDBANNER: {
          if ("layout/recycler_view_item_featured_banner_0".equals(tag)) {
            Object viewsWithIds = FeaturedBannerItemBinding.sViewsWithIds;
            // Only two slots are read here, a ConstraintLayout at index 0 and a BaseImageView at
            // index 1, which is why the count passed is 2.
            Object[] bindings = g_2.P(view, 2, FeaturedBannerItemBinding.sViewsWithIds);
            ConstraintLayout layout = (ConstraintLayout) bindings[0];
            BaseImageView image = (BaseImageView) bindings[1];
            // This constructor takes three arguments: the root view, the layout and the image.
            FeaturedBannerItemBinding binding = new FeaturedBannerItemBinding(view, layout, image);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131362045, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.S();
            return binding;
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for recycler_view_item_featured_banner is invalid. Received: "));
        }
        // Same inline setup and slot layout as the video item case: layout at 0, image at 1 and
        // text at 2.
        case  LAYOUT_RECYCLERVIEWITEMLINEARCAROUSELITEM: {
          if ("layout/recycler_view_item_linear_carousel_item_0".equals(tag)) {
            Object viewsWithIds = LinearCarouselItemBinding.sViewsWithIds;
            // As in the video case, the count 3 must match the three casts that follow.
            Object[] bindings = g_2.P(view, 3, LinearCarouselItemBinding.sViewsWithIds);
            ConstraintLayout layout = (ConstraintLayout) bindings[0];
            BaseImageView image = (BaseImageView) bindings[1];
            TextView text = (TextView) bindings[2];
            LinearCarouselItemBinding binding = new LinearCarouselItemBinding(view, text, layout, image);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131362045, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.S();
            return binding;
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for recycler_view_item_linear_carousel_item is invalid. Received: "));
        }
        // The last registered layout; it repeats the three-slot inline setup used for the video
        // and linear carousel items.
        case  LAYOUT_RECYCLERVIEWITEMNEWRELEASES: {
          if ("layout/recycler_view_item_new_releases_0".equals(tag)) {
            Object viewsWithIds = NewReleasesItemBinding.sViewsWithIds;
            // The array order is layout, image, text, while the constructor below again expects
            // the text first.
            Object[] bindings = g_2.P(view, 3, NewReleasesItemBinding.sViewsWithIds);
            ConstraintLayout layout = (ConstraintLayout) bindings[0];
            BaseImageView image = (BaseImageView) bindings[1];
            TextView text = (TextView) bindings[2];
            NewReleasesItemBinding binding = new NewReleasesItemBinding(view, text, layout, image);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(2131362045, binding);
            synchronized (binding) {
              binding.dirtyFlags = 1L;
            }
            binding.S();
            return binding;
          }
          throw new IllegalArgumentException(StringUtils.concat(tag, "The tag for recycler_view_item_new_releases is invalid. Received: "));
        }
      }
    }
    // Reached only when the lookup returned 0, meaning layoutId was never put in
    // INTERNAL_LAYOUT_ID_LOOKUP, since every positive constant has a case that returns or throws.
    return null;
  }

}
