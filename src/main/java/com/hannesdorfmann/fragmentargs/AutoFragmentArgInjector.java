/*
 * Fills a fragment's fields and setters from its arguments Bundle. It picks the unpacking code by
 * matching the target's runtime class name against a fixed chain of fragment classes. Each inline
 * branch reads getArguments() and throws IllegalStateException when the Bundle is null or a
 * required key is absent. Optional keys are copied only when present, so the fragment keeps its
 * own default for any key that is missing. Three branches hand the target to a static inject
 * helper instead. The injector keeps no state, and it must run after the Bundle is attached or the
 * null-Bundle check throws.
 */
package com.hannesdorfmann.fragmentargs;

import category.CategoryFragment;

import app.product.video.ProductDetailFragment;
import app.product.video.VideoPlayerFragment;

import app.album2.AlbumListFragment;
import app.tellanix.TellaNixCreateFragment;
import app.mymusic.MyMusicFragment;
import app.onboarding.OnboardingImageFragment;
import app.ui.album.AlbumFragment;
import tellanix.TellanixFragment;
import feature.album.ui.AddAlbumFragment;
import feature.tellanix2.TellanixCreateFragment;
import playlist.edit.DialogArgsHelper;
import parentcategory.ParentCategoryFragment;
import dialog.CancelableDialogFragment;
import categorylist.CategoryListFragment;
import ui.subcategory.SubcategoryFragment;

import com.meldavik.bellefen.feature.common.basecreate.addgap.AddGapFragment;
import com.meldavik.bellefen.feature.common.basecreate.createfragment.bpm.BaseBpmPickerDialogFragment;
import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment;
import com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmPickerDialogFragment;
import com.meldavik.bellefen.feature.main.description.AlbumDescriptionDialogFragment;
import com.meldavik.bellefen.feature.main.play.player.PlayerFragment;
import com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TabataPickerDialogFragment;
import com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TimePickerDialogFragment;

/**
 * Has no fields, so a single instance can serve every fragment type; all the work happens in
 * inject.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  public AutoFragmentArgInjector() {
  }

  /**
   * A null target throws NullPointerException at getClass(). A class that matches no branch
   * returns without any change or error. Matching uses the exact runtime class, so a subclass of a
   * listed fragment is not injected here.
   */
  @Override public void inject(Object target) {
    // For top-level classes the canonical name equals Class.getName(). A nested class has a '$' in
    // its binary name, so it never matches. Anonymous and local classes have a null canonical
    // name, and equals(null) is false, so they fall through every branch.
    String classFqn = target.getClass().getCanonicalName();
    // The list screen needs three keys: categoryUIModel (Parcelable, required), extra (Bundle,
    // optional) and mainCategory (Serializable, required). They are read in that order. If
    // mainCategory is missing, the throw comes after categoryUIModel and any extras have already
    // been applied to the fragment.
    if (CategoryListFragment.class.getName().equals(classFqn)) {
      categorylist.CategoryListFragment castedTarget = (categorylist.CategoryListFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      // A fragment that was instantiated without setArguments() ends up here. Failing fast stops
      // the fragment from running later with unset fields.
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      // Bundle.containsKey is true even when the key maps to null, so this check proves only that
      // the key is present. categoryUIModel can still be assigned null.
      if (!args.containsKey("categoryUIModel")) {
        throw new IllegalStateException("required argument categoryUIModel is not set");
      }
      // The value comes back untyped and is cast. A Parcelable of another class stored under this
      // key throws ClassCastException here instead of IllegalStateException.
      castedTarget.categoryUIModel = (categorymodel.CategoryListItem) args.getParcelable("categoryUIModel");
      // Only a present key reaches setExtras, so a fragment built without extras never has
      // setExtras called at all.
      if (args.containsKey("extra")) {
        castedTarget.setExtras(args.getBundle("extra"));
      }
      if (!args.containsKey("mainCategory")) {
        throw new IllegalStateException("required argument mainCategory is not set");
      }
      castedTarget.mainCategory = (com.meldavik.bellefen.core.network.model.common.MainCategory) args.getSerializable("mainCategory");
    } else if (CategoryFragment.class.getName().equals(classFqn)) {
      category.CategoryFragment castedTarget = (category.CategoryFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("extra")) {
        castedTarget.setExtras(args.getBundle("extra"));
      }
      if (!args.containsKey("mainCategory")) {
        throw new IllegalStateException("required argument mainCategory is not set");
      }
      castedTarget.mainCategory = (com.meldavik.bellefen.core.network.model.common.MainCategory) args.getSerializable("mainCategory");
    } else if (VideoPlayerFragment.class.getName().equals(classFqn)) {
      app.product.video.VideoPlayerFragment castedTarget = (app.product.video.VideoPlayerFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("mode")) {
        throw new IllegalStateException("required argument mode is not set");
      }
      castedTarget.mode = args.getString("mode");
      if (!args.containsKey("videoUrl")) {
        throw new IllegalStateException("required argument videoUrl is not set");
      }
      castedTarget.videoUrl = args.getString("videoUrl");
      if (!args.containsKey("title")) {
        throw new IllegalStateException("required argument title is not set");
      }
      castedTarget.title = args.getString("title");
    } else if (ParentCategoryFragment.class.getName().equals(classFqn)) {
      parentcategory.ParentCategoryFragment castedTarget = (parentcategory.ParentCategoryFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("parentCategory")) {
        throw new IllegalStateException("required argument parentCategory is not set");
      }
      castedTarget.setParentCategory((com.meldavik.bellefen.core.network.model.common.MainCategory) args.getSerializable("parentCategory"));
    } else if (CancelableDialogFragment.class.getName().equals(classFqn)) {
      dialog.CancelableDialogFragment castedTarget = (dialog.CancelableDialogFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("cancelableDialog")) {
        castedTarget.setCancelableDialog(args.getBoolean("cancelableDialog"));
      }
    } else if (ui.category2.CategoryToolbarFragment.class.getName().equals(classFqn)) {
      ui.category2.CategoryToolbarFragment castedTarget = (ui.category2.CategoryToolbarFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("extra")) {
        castedTarget.setExtras(args.getBundle("extra"));
      }
      if (!args.containsKey("mainCategory")) {
        throw new IllegalStateException("required argument mainCategory is not set");
      }
      castedTarget.mainCategory = (com.meldavik.bellefen.core.network.model.common.MainCategory) args.getSerializable("mainCategory");
    } else if (categorydetail.CategoryFragment.class.getName().equals(classFqn)) {
      categorydetail.CategoryFragment castedTarget = (categorydetail.CategoryFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("categoryName")) {
        throw new IllegalStateException("required argument categoryName is not set");
      }
      castedTarget.categoryName = args.getString("categoryName");
      if (!args.containsKey("categoryId")) {
        throw new IllegalStateException("required argument categoryId is not set");
      }
      castedTarget.categoryId = args.getString("categoryId");
    } else if (categorypage.CategoryFragment.class.getName().equals(classFqn)) {
      categorypage.CategoryFragment castedTarget = (categorypage.CategoryFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("categoryName")) {
        throw new IllegalStateException("required argument categoryName is not set");
      }
      castedTarget.categoryName = args.getString("categoryName");
    } else if (AddGapFragment.class.getName().equals(classFqn)) {
      com.meldavik.bellefen.feature.common.basecreate.addgap.AddGapFragment castedTarget = (com.meldavik.bellefen.feature.common.basecreate.addgap.AddGapFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("parentCategory")) {
        throw new IllegalStateException("required argument parentCategory is not set");
      }
      castedTarget.parentCategory = (com.meldavik.bellefen.core.network.model.common.MainCategory) args.getSerializable("parentCategory");
    } else if (BaseBpmPickerDialogFragment.class.getName().equals(classFqn)) {
      com.meldavik.bellefen.feature.common.basecreate.createfragment.bpm.BaseBpmPickerDialogFragment castedTarget = (com.meldavik.bellefen.feature.common.basecreate.createfragment.bpm.BaseBpmPickerDialogFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("current")) {
        throw new IllegalStateException("required argument current is not set");
      }
      // Bundle.getInt returns 0 when the stored value is not an int, so a mistyped current becomes
      // 0 instead of failing.
      castedTarget.setCurrentValue(args.getInt("current"));
      if (args.containsKey("cancelableDialog")) {
        castedTarget.setCancelableDialog(args.getBoolean("cancelableDialog"));
      }
      // When original is absent, setRevertValue is never called and the fragment's own revert
      // value is kept.
      if (args.containsKey("original")) {
        castedTarget.setRevertValue(args.getInt("original"));
      }
      if (!args.containsKey("dialogTag")) {
        throw new IllegalStateException("required argument dialogTag is not set");
      }
      castedTarget.setDialogTag(args.getString("dialogTag"));
      if (!args.containsKey("maximum")) {
        throw new IllegalStateException("required argument maximum is not set");
      }
      castedTarget.setMaximum(args.getInt("maximum"));
      // Position is optional for this picker but required for LocalBpmPickerDialogFragment.
      if (args.containsKey("position")) {
        castedTarget.setPosition(args.getInt("position"));
      }
      if (!args.containsKey("minimum")) {
        throw new IllegalStateException("required argument minimum is not set");
      }
      castedTarget.setMinimum(args.getInt("minimum"));
    } else if (LocalBpmPickerDialogFragment.class.getName().equals(classFqn)) {
      com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmPickerDialogFragment castedTarget = (com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmPickerDialogFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("songTitle")) {
        throw new IllegalStateException("required argument songTitle is not set");
      }
      castedTarget.songTitle = args.getString("songTitle");
      if (args.containsKey("cancelableDialog")) {
        castedTarget.setCancelableDialog(args.getBoolean("cancelableDialog"));
      }
      // Two separate int keys feed the tempo setters. A caller that sets analyzedBpm but forgets
      // initial still fails at the next check.
      if (!args.containsKey("analyzedBpm")) {
        throw new IllegalStateException("required argument analyzedBpm is not set");
      }
      castedTarget.setInitialBpm(args.getInt("analyzedBpm"));
      if (!args.containsKey("initial")) {
        throw new IllegalStateException("required argument initial is not set");
      }
      castedTarget.setTapFallbackBpm(args.getInt("initial"));
      if (!args.containsKey("dialogTag")) {
        throw new IllegalStateException("required argument dialogTag is not set");
      }
      castedTarget.setBpmDialogTag(args.getString("dialogTag"));
      if (!args.containsKey("maximum")) {
        throw new IllegalStateException("required argument maximum is not set");
      }
      castedTarget.setMaxValue(args.getInt("maximum"));
      // Missing position throws here, whereas BaseBpmPickerDialogFragment treats the same key as
      // optional.
      if (!args.containsKey("position")) {
        throw new IllegalStateException("required argument position is not set");
      }
      castedTarget.setSongPosition(args.getInt("position"));
      if (!args.containsKey("minimum")) {
        throw new IllegalStateException("required argument minimum is not set");
      }
      castedTarget.setMinValue(args.getInt("minimum"));
      // songUrl is checked last, so a Bundle missing only this key has already pushed every other
      // value into the fragment before the exception.
      if (!args.containsKey("songUrl")) {
        throw new IllegalStateException("required argument songUrl is not set");
      }
      castedTarget.songUrl = args.getString("songUrl");
    } else if (playlist.edit.AlbumAddFragment.class.getName().equals(classFqn)) {
      DialogArgsHelper.inject((playlist.edit.AlbumAddFragment) target);
    } else if (TimePickerDialogFragment.class.getName().equals(classFqn)) {
      com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TimePickerDialogFragment castedTarget = (com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TimePickerDialogFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("cancelableDialog")) {
        castedTarget.setCancelableDialog(args.getBoolean("cancelableDialog"));
      }
      if (!args.containsKey("listenerTag")) {
        throw new IllegalStateException("required argument listenerTag is not set");
      }
      castedTarget.setRequestTag(args.getString("listenerTag"));
      if (!args.containsKey("initialDuration")) {
        throw new IllegalStateException("required argument initialDuration is not set");
      }
      castedTarget.setTimeMillis(args.getLong("initialDuration"));
    } else if (app.playlist2.CreatePlaylistFragment.class.getName().equals(classFqn)) {
      app.playlist2.FragmentHolderHelper.inject((app.playlist2.CreatePlaylistFragment) target);
    } else if (TellanixCreateFragment.class.getName().equals(classFqn)) {
      feature.tellanix2.TellanixCreateFragment castedTarget = (feature.tellanix2.TellanixCreateFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("tellanixAlbum")) {
        throw new IllegalStateException("required argument tellanixAlbum is not set");
      }
      castedTarget.tellanixAlbum = (com.meldavik.bellefen.core.network.model.tellanix.TellanixAlbum) args.getSerializable("tellanixAlbum");
    } else if (AlbumFragment.class.getName().equals(classFqn)) {
      app.ui.album.AlbumFragment castedTarget = (app.ui.album.AlbumFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
    } else if (ProductDetailFragment.class.getName().equals(classFqn)) {
      app.product.video.ProductDetailFragment castedTarget = (app.product.video.ProductDetailFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("product")) {
        throw new IllegalStateException("required argument product is not set");
      }
      castedTarget.product = (com.meldavik.bellefen.core.network.model.algolia.AlgoliaAlbumProduct) args.getSerializable("product");
    } else if (SubcategoryFragment.class.getName().equals(classFqn)) {
      ui.subcategory.SubcategoryFragment castedTarget = (ui.subcategory.SubcategoryFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("extra")) {
        castedTarget.setExtras(args.getBundle("extra"));
      }
      if (!args.containsKey("mainCategory")) {
        throw new IllegalStateException("required argument mainCategory is not set");
      }
      castedTarget.mainCategory = (com.meldavik.bellefen.core.network.model.common.MainCategory) args.getSerializable("mainCategory");
      if (!args.containsKey("parentCategory")) {
        throw new IllegalStateException("required argument parentCategory is not set");
      }
      castedTarget.parentCategory = (categorymodel.CategoryListItem) args.getParcelable("parentCategory");
    } else if (AlbumListFragment.class.getName().equals(classFqn)) {
      app.album2.AlbumListFragment castedTarget = (app.album2.AlbumListFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("isFromExploreVideos")) {
        castedTarget.setFromExploreVideos(args.getBoolean("isFromExploreVideos"));
      }
      // productId is read as an int. A missing key skips setProductId entirely, while a mistyped
      // one passes 0.
      if (args.containsKey("productId")) {
        castedTarget.setProductId(args.getInt("productId"));
      }
      if (args.containsKey("album")) {
        castedTarget.openAlbum((com.meldavik.bellefen.core.network.model.common.AlbumModel) args.getSerializable("album"));
      }
    } else if (OnboardingImageFragment.class.getName().equals(classFqn)) {
      app.onboarding.OnboardingImageFragment castedTarget = (app.onboarding.OnboardingImageFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("drawableRes")) {
        throw new IllegalStateException("required argument drawableRes is not set");
      }
      castedTarget.setImageResource(args.getInt("drawableRes"));
    } else if (AddAlbumFragment.class.getName().equals(classFqn)) {
      feature.album.ui.AddAlbumFragment castedTarget = (feature.album.ui.AddAlbumFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("extra")) {
        castedTarget.setArgs(args.getBundle("extra"));
      }
      if (args.containsKey("isPurchased")) {
        castedTarget.setPurchased(args.getBoolean("isPurchased"));
      }
      if (args.containsKey("categoryId")) {
        castedTarget.setPosition(args.getInt("categoryId"));
      }
    } else if (TellaNixCreateFragment.class.getName().equals(classFqn)) {
      // Injection is handed to TellaNixCreateFragmentBuilder, with no checks here.
      app.tellanix.TellaNixCreateFragmentBuilder.inject((app.tellanix.TellaNixCreateFragment) target);
    } else if (AlbumDescriptionDialogFragment.class.getName().equals(classFqn)) {
      // bulletPoints is required, but containsKey does not rule out a null value, so
      // setDescriptionLines can receive null.
      com.meldavik.bellefen.feature.main.description.AlbumDescriptionDialogFragment castedTarget = (com.meldavik.bellefen.feature.main.description.AlbumDescriptionDialogFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("cancelableDialog")) {
        castedTarget.setCancelableDialog(args.getBoolean("cancelableDialog"));
      }
      if (!args.containsKey("bulletPoints")) {
        throw new IllegalStateException("required argument bulletPoints is not set");
      }
      castedTarget.setDescriptionLines(args.getStringArray("bulletPoints"));
    } else if (PlayerFragment.class.getName().equals(classFqn)) {
      com.meldavik.bellefen.feature.main.play.player.PlayerFragment castedTarget = (com.meldavik.bellefen.feature.main.play.player.PlayerFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
    } else if (TellanixFragment.class.getName().equals(classFqn)) {
      tellanix.TellanixFragment castedTarget = (tellanix.TellanixFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("extra")) {
        throw new IllegalStateException("required argument extra is not set");
      }
      castedTarget.setExtras(args.getBundle("extra"));
      if (!args.containsKey("parentCategory")) {
        throw new IllegalStateException("required argument parentCategory is not set");
      }
      castedTarget.setParentCategory((com.meldavik.bellefen.core.network.model.common.MainCategory) args.getSerializable("parentCategory"));
      if (args.containsKey("favorite")) {
        castedTarget.setFavoriteMode(args.getBoolean("favorite"));
      }
      if (args.containsKey("categoryId")) {
        // The key categoryId carries the tellanix index.
        castedTarget.setTellanixIndex(args.getInt("categoryId"));
      }
    } else if (TabataPickerDialogFragment.class.getName().equals(classFqn)) {
      com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TabataPickerDialogFragment castedTarget = (com.meldavik.bellefen.feature.main.timer.tabata.input.dialog.TabataPickerDialogFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (args.containsKey("cancelableDialog")) {
        castedTarget.setCancelableDialog(args.getBoolean("cancelableDialog"));
      }
      if (!args.containsKey("initialInterval")) {
        throw new IllegalStateException("required argument initialInterval is not set");
      }
      castedTarget.setSelectedValue(args.getInt("initialInterval"));
    } else if (LocalBpmConfirmFragment.class.getName().equals(classFqn)) {
      com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment castedTarget = (com.meldavik.bellefen.feature.common.basecreate.local.LocalBpmConfirmFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
      if (!args.containsKey("songs")) {
        throw new IllegalStateException("required argument songs is not set");
      }
      // getStringArrayList returns the stored list, or null when the key maps to null or to
      // another type.
      castedTarget.songPaths = args.getStringArrayList("songs");
      if (!args.containsKey("editing")) {
        throw new IllegalStateException("required argument editing is not set");
      }
      castedTarget.setAutoSave(args.getBoolean("editing"));
    } else if (MyMusicFragment.class.getName().equals(classFqn)) {
      app.mymusic.MyMusicFragment castedTarget = (app.mymusic.MyMusicFragment) target;
      android.os.Bundle args = castedTarget.getArguments();
      if (args == null) {
        throw new IllegalStateException("No arguments set. Have you set up this Fragment with the corresponding FragmentArgs Builder? ");
      }
    }
  }
}
