/*
 * Holds typed references to the views of the keyboard_view_keyboard layout, so callers reach each
 * child through a field instead of repeated id lookups. inflate builds the view tree from that
 * layout and hands its root to bind. bind finds every required child by id, stops at the first one
 * that is absent and throws an exception naming it. Otherwise it passes all of them to the private
 * constructor in one call. The constructor only stores what bind found, so every field is non-null
 * once an instance exists, and the root ConstraintLayout is exposed both by getRoot and as
 * keyboardHolder.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.quaroria.transparentkeyboard.R;
import com.quaroria.transparentkeyboard.view.MyKeyboardView;
import com.quaroria.transparentkeyboard.view.MyRecyclerView;

/**
 * Instances come only from bind, because the constructor is private. Every field is final, so a
 * binding stays tied to the one view tree it was built from, and a newly inflated tree needs a new
 * binding.
 */
public final class KeyboardBinding implements ViewBinding {
  /**
   * Top view of the layout. bind casts the given root to ConstraintLayout, and this happens only
   * after the lookups before keyboardHolder have all succeeded, so a root of another type throws
   * ClassCastException rather than the missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First id that bind checks. If it is absent, the error names this id even when later views are
   * missing as well.
   */
  @NonNull
  public final ConstraintLayout clTypeOfEmoji;

  @NonNull
  public final ImageView clipboardClear;

  @NonNull
  public final RelativeLayout clipboardContentHolder;

  @NonNull
  public final TextView clipboardContentPlaceholder1;

  @NonNull
  public final TextView clipboardContentPlaceholder2;

  @NonNull
  public final ImageView clipboardManagerClose;

  @NonNull
  public final RelativeLayout clipboardManagerHolder;

  @NonNull
  public final TextView clipboardManagerLabel;

  @NonNull
  public final ImageView clipboardManagerManage;

  @NonNull
  public final RelativeLayout clipboardManagerTopBar;

  @NonNull
  public final AppCompatTextView clipboardValue;

  @NonNull
  public final RelativeLayout clipboardValueHolder;

  /**
   * Declared as the custom MyRecyclerView type, so the layout must put that class at this id. Any
   * other class fails at the assignment in bind with ClassCastException.
   */
  @NonNull
  public final MyRecyclerView clipsList;

  @NonNull
  public final RelativeLayout emojiContentHolder;

  @NonNull
  public final ImageButton emojiPaletteBackspace;

  @NonNull
  public final RelativeLayout emojiPaletteBottomBar;

  @NonNull
  public final RelativeLayout emojiPaletteHolder;

  @NonNull
  public final TextView emojiPaletteModeChange;

  /**
   * Same rule as clipsList: the view at this id must be a MyRecyclerView, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final MyRecyclerView emojisList;

  @NonNull
  public final AppCompatImageView ivEditKeyboardKeys;

  @NonNull
  public final AppCompatImageView ivEight;

  @NonNull
  public final AppCompatImageView ivFive;

  @NonNull
  public final AppCompatImageView ivFour;

  @NonNull
  public final AppCompatImageView ivMic;

  @NonNull
  public final AppCompatImageView ivOne;

  @NonNull
  public final AppCompatImageView ivSeven;

  @NonNull
  public final AppCompatImageView ivSix;

  @NonNull
  public final AppCompatImageView ivThemesList;

  @NonNull
  public final AppCompatImageView ivThree;

  @NonNull
  public final AppCompatImageView ivTwo;

  /**
   * Same object as rootView. bind casts the root to produce it instead of searching for a child,
   * so this field and getRoot always return the identical view.
   */
  @NonNull
  public final ConstraintLayout keyboardHolder;

  /**
   * Custom MyKeyboardView. bind requires this exact type at the keyboard_view id.
   */
  @NonNull
  public final MyKeyboardView keyboardView;

  /**
   * The name is kept as spelled because it must match the lottieLisiningAnimation id used in bind.
   * Renaming the field alone leaves the lookup unchanged, but renaming the id breaks the lookup.
   */
  @NonNull
  public final LottieAnimationView lottieLisiningAnimation;

  @NonNull
  public final AppCompatImageView pinnedClipboardItems;

  @NonNull
  public final AppCompatImageView settingsCog;

  @NonNull
  public final ConstraintLayout toolbarHolder;

  /**
   * Last view that bind looks up, so building an instance means every earlier lookup has already
   * passed.
   */
  @NonNull
  public final ImageView topClipboardDivider;

  /**
   * Parameters follow the field order, and bind passes them by position. Many share a type:
   * thirteen are AppCompatImageView, and four are ConstraintLayout when the root is counted.
   * Swapping two of the same type still compiles but wires a field to the wrong view.
   */
  private KeyboardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clTypeOfEmoji, @NonNull ImageView clipboardClear,
      @NonNull RelativeLayout clipboardContentHolder,
      @NonNull TextView clipboardContentPlaceholder1,
      @NonNull TextView clipboardContentPlaceholder2, @NonNull ImageView clipboardManagerClose,
      @NonNull RelativeLayout clipboardManagerHolder, @NonNull TextView clipboardManagerLabel,
      @NonNull ImageView clipboardManagerManage, @NonNull RelativeLayout clipboardManagerTopBar,
      @NonNull AppCompatTextView clipboardValue, @NonNull RelativeLayout clipboardValueHolder,
      @NonNull MyRecyclerView clipsList, @NonNull RelativeLayout emojiContentHolder,
      @NonNull ImageButton emojiPaletteBackspace,
      @NonNull RelativeLayout emojiPaletteBottomBar, @NonNull RelativeLayout emojiPaletteHolder,
      @NonNull TextView emojiPaletteModeChange, @NonNull MyRecyclerView emojisList,
      @NonNull AppCompatImageView ivEditKeyboardKeys, @NonNull AppCompatImageView ivEight,
      @NonNull AppCompatImageView ivFive, @NonNull AppCompatImageView ivFour,
      @NonNull AppCompatImageView ivMic, @NonNull AppCompatImageView ivOne,
      @NonNull AppCompatImageView ivSeven, @NonNull AppCompatImageView ivSix,
      @NonNull AppCompatImageView ivThemesList, @NonNull AppCompatImageView ivThree,
      @NonNull AppCompatImageView ivTwo, @NonNull ConstraintLayout keyboardHolder,
      @NonNull MyKeyboardView keyboardView, @NonNull LottieAnimationView lottieLisiningAnimation,
      @NonNull AppCompatImageView pinnedClipboardItems, @NonNull AppCompatImageView settingsCog,
      @NonNull ConstraintLayout toolbarHolder, @NonNull ImageView topClipboardDivider) {
    // These are plain assignments with no null checks. The non-null guarantee rests on bind having
    // already rejected every null lookup.
    this.rootView = rootView;
    this.clTypeOfEmoji = clTypeOfEmoji;
    this.clipboardClear = clipboardClear;
    this.clipboardContentHolder = clipboardContentHolder;
    this.clipboardContentPlaceholder1 = clipboardContentPlaceholder1;
    this.clipboardContentPlaceholder2 = clipboardContentPlaceholder2;
    this.clipboardManagerClose = clipboardManagerClose;
    this.clipboardManagerHolder = clipboardManagerHolder;
    this.clipboardManagerLabel = clipboardManagerLabel;
    this.clipboardManagerManage = clipboardManagerManage;
    this.clipboardManagerTopBar = clipboardManagerTopBar;
    this.clipboardValue = clipboardValue;
    this.clipboardValueHolder = clipboardValueHolder;
    this.clipsList = clipsList;
    this.emojiContentHolder = emojiContentHolder;
    this.emojiPaletteBackspace = emojiPaletteBackspace;
    this.emojiPaletteBottomBar = emojiPaletteBottomBar;
    this.emojiPaletteHolder = emojiPaletteHolder;
    this.emojiPaletteModeChange = emojiPaletteModeChange;
    this.emojisList = emojisList;
    this.ivEditKeyboardKeys = ivEditKeyboardKeys;
    this.ivEight = ivEight;
    this.ivFive = ivFive;
    this.ivFour = ivFour;
    this.ivMic = ivMic;
    this.ivOne = ivOne;
    this.ivSeven = ivSeven;
    this.ivSix = ivSix;
    this.ivThemesList = ivThemesList;
    this.ivThree = ivThree;
    this.ivTwo = ivTwo;
    this.keyboardHolder = keyboardHolder;
    this.keyboardView = keyboardView;
    this.lottieLisiningAnimation = lottieLisiningAnimation;
    this.pinnedClipboardItems = pinnedClipboardItems;
    this.settingsCog = settingsCog;
    this.toolbarHolder = toolbarHolder;
    this.topClipboardDivider = topClipboardDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Required by ViewBinding. Returns the stored root, which is the same object as
    // keyboardHolder.
    return rootView;
  }

  @NonNull
  public static KeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach. The root gets no layout params from a parent and is left
    // unattached, so the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent. When a parent is given, LayoutInflater still uses it to build layout params that
    // suit it.
    View root = inflater.inflate(R.layout.keyboard_view_keyboard, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach. If a required view is missing, the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static KeyboardBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Labeled block. Each failed lookup breaks out of it with id still holding the id that failed,
    // and only a full pass reaches the return inside it. Because the lookups run in field order,
    // only the first missing view is reported.
    missingId: {
      id = R.id.clTypeOfEmoji;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no descendant has the id.
      ConstraintLayout clTypeOfEmoji = ViewBindings.findChildViewById(rootView, id);
      if (clTypeOfEmoji == null) {
        break missingId;
      }

      id = R.id.clipboard_clear;
      ImageView clipboardClear = ViewBindings.findChildViewById(rootView, id);
      if (clipboardClear == null) {
        break missingId;
      }

      id = R.id.clipboard_content_holder;
      RelativeLayout clipboardContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (clipboardContentHolder == null) {
        break missingId;
      }

      id = R.id.clipboard_content_placeholder_1;
      TextView clipboardContentPlaceholder1 = ViewBindings.findChildViewById(rootView, id);
      if (clipboardContentPlaceholder1 == null) {
        break missingId;
      }

      id = R.id.clipboard_content_placeholder_2;
      TextView clipboardContentPlaceholder2 = ViewBindings.findChildViewById(rootView, id);
      if (clipboardContentPlaceholder2 == null) {
        break missingId;
      }

      id = R.id.clipboard_manager_close;
      ImageView clipboardManagerClose = ViewBindings.findChildViewById(rootView, id);
      if (clipboardManagerClose == null) {
        break missingId;
      }

      id = R.id.clipboard_manager_holder;
      RelativeLayout clipboardManagerHolder = ViewBindings.findChildViewById(rootView, id);
      if (clipboardManagerHolder == null) {
        break missingId;
      }

      id = R.id.clipboard_manager_label;
      TextView clipboardManagerLabel = ViewBindings.findChildViewById(rootView, id);
      if (clipboardManagerLabel == null) {
        break missingId;
      }

      id = R.id.clipboard_manager_manage;
      ImageView clipboardManagerManage = ViewBindings.findChildViewById(rootView, id);
      if (clipboardManagerManage == null) {
        break missingId;
      }

      id = R.id.clipboard_manager_top_bar;
      RelativeLayout clipboardManagerTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clipboardManagerTopBar == null) {
        break missingId;
      }

      id = R.id.clipboard_value;
      AppCompatTextView clipboardValue = ViewBindings.findChildViewById(rootView, id);
      if (clipboardValue == null) {
        break missingId;
      }

      id = R.id.clipboard_value_holder;
      RelativeLayout clipboardValueHolder = ViewBindings.findChildViewById(rootView, id);
      if (clipboardValueHolder == null) {
        break missingId;
      }

      id = R.id.clips_list;
      // The typed local makes the cast to MyRecyclerView happen here. A plain RecyclerView at this
      // id would throw ClassCastException rather than break.
      MyRecyclerView clipsList = ViewBindings.findChildViewById(rootView, id);
      if (clipsList == null) {
        break missingId;
      }

      id = R.id.emoji_content_holder;
      RelativeLayout emojiContentHolder = ViewBindings.findChildViewById(rootView, id);
      if (emojiContentHolder == null) {
        break missingId;
      }

      id = R.id.emoji_palette_backspace;
      ImageButton emojiPaletteBackspace = ViewBindings.findChildViewById(rootView, id);
      if (emojiPaletteBackspace == null) {
        break missingId;
      }

      id = R.id.emoji_palette_bottom_bar;
      RelativeLayout emojiPaletteBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (emojiPaletteBottomBar == null) {
        break missingId;
      }

      id = R.id.emoji_palette_holder;
      RelativeLayout emojiPaletteHolder = ViewBindings.findChildViewById(rootView, id);
      if (emojiPaletteHolder == null) {
        break missingId;
      }

      id = R.id.emoji_palette_mode_change;
      TextView emojiPaletteModeChange = ViewBindings.findChildViewById(rootView, id);
      if (emojiPaletteModeChange == null) {
        break missingId;
      }

      id = R.id.emojis_list;
      MyRecyclerView emojisList = ViewBindings.findChildViewById(rootView, id);
      if (emojisList == null) {
        break missingId;
      }

      id = R.id.ivEditKeyboardKeys;
      AppCompatImageView ivEditKeyboardKeys = ViewBindings.findChildViewById(rootView, id);
      if (ivEditKeyboardKeys == null) {
        break missingId;
      }

      id = R.id.ivEight;
      AppCompatImageView ivEight = ViewBindings.findChildViewById(rootView, id);
      if (ivEight == null) {
        break missingId;
      }

      id = R.id.ivFive;
      AppCompatImageView ivFive = ViewBindings.findChildViewById(rootView, id);
      if (ivFive == null) {
        break missingId;
      }

      id = R.id.ivFour;
      AppCompatImageView ivFour = ViewBindings.findChildViewById(rootView, id);
      if (ivFour == null) {
        break missingId;
      }

      id = R.id.ivMic;
      AppCompatImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.ivOne;
      AppCompatImageView ivOne = ViewBindings.findChildViewById(rootView, id);
      if (ivOne == null) {
        break missingId;
      }

      id = R.id.ivSeven;
      AppCompatImageView ivSeven = ViewBindings.findChildViewById(rootView, id);
      if (ivSeven == null) {
        break missingId;
      }

      id = R.id.ivSix;
      AppCompatImageView ivSix = ViewBindings.findChildViewById(rootView, id);
      if (ivSix == null) {
        break missingId;
      }

      id = R.id.ivThemesList;
      AppCompatImageView ivThemesList = ViewBindings.findChildViewById(rootView, id);
      if (ivThemesList == null) {
        break missingId;
      }

      id = R.id.ivThree;
      AppCompatImageView ivThree = ViewBindings.findChildViewById(rootView, id);
      if (ivThree == null) {
        break missingId;
      }

      id = R.id.ivTwo;
      AppCompatImageView ivTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivTwo == null) {
        break missingId;
      }

      // The root is cast instead of looked up, because the child search never matches the root
      // itself. No null check is needed, since rootView has already been dereferenced by the
      // lookups.
      ConstraintLayout keyboardHolder = (ConstraintLayout) rootView;

      id = R.id.keyboard_view;
      // Lookups continue after the root cast. A missing keyboard_view is reported only if the cast
      // above succeeded.
      MyKeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.lottieLisiningAnimation;
      LottieAnimationView lottieLisiningAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieLisiningAnimation == null) {
        break missingId;
      }

      id = R.id.pinned_clipboard_items;
      AppCompatImageView pinnedClipboardItems = ViewBindings.findChildViewById(rootView, id);
      if (pinnedClipboardItems == null) {
        break missingId;
      }

      id = R.id.settings_cog;
      AppCompatImageView settingsCog = ViewBindings.findChildViewById(rootView, id);
      if (settingsCog == null) {
        break missingId;
      }

      id = R.id.toolbar_holder;
      ConstraintLayout toolbarHolder = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHolder == null) {
        break missingId;
      }

      id = R.id.top_clipboard_divider;
      ImageView topClipboardDivider = ViewBindings.findChildViewById(rootView, id);
      if (topClipboardDivider == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The root is cast again for rootView, which
      // yields the same object already passed as keyboardHolder.
      return new KeyboardBinding((ConstraintLayout) rootView, clTypeOfEmoji, clipboardClear,
          clipboardContentHolder, clipboardContentPlaceholder1, clipboardContentPlaceholder2,
          clipboardManagerClose, clipboardManagerHolder, clipboardManagerLabel,
          clipboardManagerManage, clipboardManagerTopBar, clipboardValue, clipboardValueHolder,
          clipsList, emojiContentHolder, emojiPaletteBackspace, emojiPaletteBottomBar,
          emojiPaletteHolder, emojiPaletteModeChange, emojisList, ivEditKeyboardKeys, ivEight,
          ivFive, ivFour, ivMic, ivOne, ivSeven, ivSix, ivThemesList, ivThree, ivTwo,
          keyboardHolder, keyboardView, lottieLisiningAnimation, pinnedClipboardItems, settingsCog,
          toolbarHolder, topClipboardDivider);
    }
    // Reached only through a break, with id set to the first missing view. getResourceName turns
    // the numeric id into its full package:type/entry resource name, so a missing clips_list is
    // reported by that entry name rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, so the absent view can be identified directly from
    // the exception text.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
