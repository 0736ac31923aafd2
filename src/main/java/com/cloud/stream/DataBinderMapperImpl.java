/*
 * Maps the stream module's layout resource ids and view tags to their binding classes.
 * getDataBinder turns a resource id into a local index through INTERNAL_LAYOUT_ID_LOOKUP, then
 * checks the root view's tag against the tag strings for that layout before building the binding.
 * TagLookup answers the reverse question of which resource id a tag belongs to, and InnerBrLookup
 * turns BR ids into variable names. The static tables are filled once at class load and must
 * agree: each layout in the id table needs a case in the switch and its tags in TagLookup.
 */
package com.cloud.stream;

import app.remote.binding.AddKeyBinding;
import app.remote.binding.ControlSettingsBindingSw600dpImpl;
import app.remote.binding.PreviewCheckItemBindingImpl;
import app.remote.binding.StorageDialogBinding;
import app.remote.binding.DirectionPadBindingImpl;
import app.remote.binding.EditKeyboardBindingImpl;
import app.remote.binding.ControlSettingsBindingImpl;
import app.remote.binding.MenuBinding;
import app.remote.binding.NameCheckItemBinding;
import app.remote.binding.NameItemBinding;
import app.remote.binding.RecyclerOnlyBinding;
import app.remote.binding.RecyclerPageBinding;
import app.remote.binding.ResolutionBinding;
import app.remote.binding.RockerLayoutBindingImpl;
import app.remote.binding.SettingsPanelBindingImpl;
import app.remote.binding.StreamActivityBindingImpl;
import app.remote.binding.PreviewKeyboardBindingImpl;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  public DataBinderMapperImpl() {
  }

  /**
   * Returns null when the layout id is not one of this module's, so a layout that belongs to
   * another mapper is not an error here; for a known layout, a missing or mismatched tag throws
   * instead.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, and the local indices start at 1, so 0 can
    // only mean the id is not from this module.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose view carries no tag fails with a RuntimeException here, before the
      // switch compares tags.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact tag string of its layout. For example, activity_stream
      // with tag "layout/activity_stream_0" yields StreamActivityBindingImpl, and any other tag
      // throws an IllegalArgumentException naming the layout and the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYEDITKEYBOARD: {
          if ("layout/activity_edit_keyboard_0".equals(tag)) {
            return new AddKeyBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_edit_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEWKEYBOARD: {
          if ("layout/activity_preview_keyboard_0".equals(tag)) {
            return new PreviewKeyboardBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_preview_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTORAGE: {
          if ("layout/activity_storage_0".equals(tag)) {
            return new RecyclerPageBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_storage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTREAM: {
          if ("layout/activity_stream_0".equals(tag)) {
            return new StreamActivityBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for activity_stream is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITKEYBOARD: {
          if ("layout/dialog_edit_keyboard_0".equals(tag)) {
            return new EditKeyboardBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPREVIEWKEYBOARD: {
          if ("layout/dialog_preview_keyboard_0".equals(tag)) {
            return new PreviewCheckItemBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_preview_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSTORAGE: {
          if ("layout/dialog_storage_0".equals(tag)) {
            return new StorageDialogBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for dialog_storage is invalid. Received: " + tag);
        }
        // fragment_ctrl has two variants under one layout id. The layout-sw600dp tag gets
        // ControlSettingsBindingSw600dpImpl and the default layout tag gets ControlSettingsBindingImpl, so
        // both tags must stay in TagLookup.
        case  LAYOUT_FRAGMENTCTRL: {
          if ("layout-sw600dp/fragment_ctrl_0".equals(tag)) {
            return new ControlSettingsBindingSw600dpImpl(view, component);
          }
          // The tags are compared exactly, so checking the sw600dp tag first does not change which
          // binding a given tag gets.
          if ("layout/fragment_ctrl_0".equals(tag)) {
            return new ControlSettingsBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_ctrl is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFRAME: {
          if ("layout/fragment_frame_0".equals(tag)) {
            return new ResolutionBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_frame is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOTKEY: {
          if ("layout/fragment_hot_key_0".equals(tag)) {
            return new RecyclerOnlyBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for fragment_hot_key is invalid. Received: " + tag);
        }
        // Binding class names do not follow the layout names: item_add_key_mouse builds
        // MenuBinding and item_hot_key builds NameItemBinding, so look up the case instead of
        // guessing from the layout name.
        case  LAYOUT_ITEMADDKEYMOUSE: {
          if ("layout/item_add_key_mouse_0".equals(tag)) {
            return new MenuBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_add_key_mouse is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMADDKEYROCKER: {
          if ("layout/item_add_key_rocker_0".equals(tag)) {
            return new RockerLayoutBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_add_key_rocker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDIRECTION: {
          if ("layout/item_direction_0".equals(tag)) {
            return new DirectionPadBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_direction is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTKEY: {
          if ("layout/item_hot_key_0".equals(tag)) {
            return new NameItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_hot_key is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORAGEKEYBOARD: {
          if ("layout/item_storage_keyboard_0".equals(tag)) {
            return new NameCheckItemBinding(view, component);
          }
          throw new IllegalArgumentException("The tag for item_storage_keyboard is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTREAMFLOATBALL: {
          if ("layout/item_stream_float_ball_0".equals(tag)) {
            return new SettingsPanelBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for item_stream_float_ball is invalid. Received: " + tag);
        }
      }
    }
    // Every local index from 1 to 16 has a case above, so only ids absent from the table reach
    // this line.
    return null;
  }

  /**
   * Uses the first view's tag for a layout inflated as several root views. No layout here has a
   * case, so an empty array returns null before any lookup, and every other call returns null
   * after the tag check.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a view tag to its layout resource id; a null or unknown tag gives 0. Both
   * fragment_ctrl tags give the same id.
   */
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = DataBinderMapperImpl.TagLookup.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * SparseArray.get returns null for a BR id that is not listed in InnerBrLookup.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Capacity 2 matches the two mappers added below.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cloud.common.DataBinderMapperImpl());
    return result;
  }

  /**
   * The local indices run from 1 to 16 with no gaps, one per layout. They only need to be unique,
   * positive and matched by a case in getDataBinder, because 0 is the lookup's value for an absent
   * key.
   */
  private static final int LAYOUT_ACTIVITYEDITKEYBOARD = 1;

  private static final int LAYOUT_ACTIVITYPREVIEWKEYBOARD = 2;

  private static final int LAYOUT_ACTIVITYSTORAGE = 3;

  private static final int LAYOUT_ACTIVITYSTREAM = 4;

  private static final int LAYOUT_DIALOGEDITKEYBOARD = 5;

  private static final int LAYOUT_DIALOGPREVIEWKEYBOARD = 6;

  private static final int LAYOUT_DIALOGSTORAGE = 7;

  private static final int LAYOUT_FRAGMENTCTRL = 8;

  private static final int LAYOUT_FRAGMENTFRAME = 9;

  private static final int LAYOUT_FRAGMENTHOTKEY = 10;

  private static final int LAYOUT_ITEMADDKEYMOUSE = 11;

  private static final int LAYOUT_ITEMADDKEYROCKER = 12;

  private static final int LAYOUT_ITEMDIRECTION = 13;

  private static final int LAYOUT_ITEMHOTKEY = 14;

  private static final int LAYOUT_ITEMSTORAGEKEYBOARD = 15;

  private static final int LAYOUT_ITEMSTREAMFLOATBALL = 16;

  /**
   * Sized for the 16 layouts registered below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Keys are resource ids from the app's R class and values are the local indices above. Adding
    // a layout needs an entry here, a case in getDataBinder and its tag in TagLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.activity_edit_keyboard, LAYOUT_ACTIVITYEDITKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.activity_preview_keyboard, LAYOUT_ACTIVITYPREVIEWKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.activity_storage, LAYOUT_ACTIVITYSTORAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.activity_stream, LAYOUT_ACTIVITYSTREAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.dialog_edit_keyboard, LAYOUT_DIALOGEDITKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.dialog_preview_keyboard, LAYOUT_DIALOGPREVIEWKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.dialog_storage, LAYOUT_DIALOGSTORAGE);
    // fragment_ctrl is registered once even though it has two tag variants; getDataBinder picks
    // the variant from the tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.fragment_ctrl, LAYOUT_FRAGMENTCTRL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.fragment_frame, LAYOUT_FRAGMENTFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.fragment_hot_key, LAYOUT_FRAGMENTHOTKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.item_add_key_mouse, LAYOUT_ITEMADDKEYMOUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.item_add_key_rocker, LAYOUT_ITEMADDKEYROCKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.item_direction, LAYOUT_ITEMDIRECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.item_hot_key, LAYOUT_ITEMHOTKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.item_storage_keyboard, LAYOUT_ITEMSTORAGEKEYBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(cloud.quanerel.remote.R.layout.item_stream_float_ball, LAYOUT_ITEMSTREAMFLOATBALL);
  }

  /**
   * Names of the BR ids, for convertBrIdToString.
   */
  public static final class InnerBrLookup {
    /**
     * Seven entries, one for each BR field listed below, including _all.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(cloud.quanerel.remote.BR._all, "_all");
      sKeys.put(cloud.quanerel.remote.BR.checkedChangeListener, "checkedChangeListener");
      sKeys.put(cloud.quanerel.remote.BR.clickListener, "clickListener");
      sKeys.put(cloud.quanerel.remote.BR.hotKeyClickListener, "hotKeyClickListener");
      sKeys.put(cloud.quanerel.remote.BR.keyClickListener, "keyClickListener");
      sKeys.put(cloud.quanerel.remote.BR.mouseClickListener, "mouseClickListener");
      sKeys.put(cloud.quanerel.remote.BR.rockerClickListener, "rockerClickListener");
    }
  }

  public static final class TagLookup {
    /**
     * Capacity 17 covers the 16 layouts plus the second fragment_ctrl tag.
     */
    public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(17);

    static {
      tagToLayoutId.put("layout/activity_edit_keyboard_0", cloud.quanerel.remote.R.layout.activity_edit_keyboard);
      tagToLayoutId.put("layout/activity_preview_keyboard_0", cloud.quanerel.remote.R.layout.activity_preview_keyboard);
      tagToLayoutId.put("layout/activity_storage_0", cloud.quanerel.remote.R.layout.activity_storage);
      tagToLayoutId.put("layout/activity_stream_0", cloud.quanerel.remote.R.layout.activity_stream);
      tagToLayoutId.put("layout/dialog_edit_keyboard_0", cloud.quanerel.remote.R.layout.dialog_edit_keyboard);
      tagToLayoutId.put("layout/dialog_preview_keyboard_0", cloud.quanerel.remote.R.layout.dialog_preview_keyboard);
      tagToLayoutId.put("layout/dialog_storage_0", cloud.quanerel.remote.R.layout.dialog_storage);
      // Both fragment_ctrl tags map to the same resource id; the switch in getDataBinder tells
      // them apart.
      tagToLayoutId.put("layout-sw600dp/fragment_ctrl_0", cloud.quanerel.remote.R.layout.fragment_ctrl);
      tagToLayoutId.put("layout/fragment_ctrl_0", cloud.quanerel.remote.R.layout.fragment_ctrl);
      tagToLayoutId.put("layout/fragment_frame_0", cloud.quanerel.remote.R.layout.fragment_frame);
      tagToLayoutId.put("layout/fragment_hot_key_0", cloud.quanerel.remote.R.layout.fragment_hot_key);
      tagToLayoutId.put("layout/item_add_key_mouse_0", cloud.quanerel.remote.R.layout.item_add_key_mouse);
      tagToLayoutId.put("layout/item_add_key_rocker_0", cloud.quanerel.remote.R.layout.item_add_key_rocker);
      tagToLayoutId.put("layout/item_direction_0", cloud.quanerel.remote.R.layout.item_direction);
      tagToLayoutId.put("layout/item_hot_key_0", cloud.quanerel.remote.R.layout.item_hot_key);
      tagToLayoutId.put("layout/item_storage_keyboard_0", cloud.quanerel.remote.R.layout.item_storage_keyboard);
      tagToLayoutId.put("layout/item_stream_float_ball_0", cloud.quanerel.remote.R.layout.item_stream_float_ball);
    }
  }
}
