/*
 * Maps layout resource ids to generated data binding classes so that the data binding library can
 * bind the aspectratioview and emojipicker layouts. LAYOUT_ID_MAP turns a layout id into local id
 * 1 or 2. getDataBinder then checks the root view's tag against the expected tag string and builds
 * the binding. getLayoutId goes the other way, from tag to layout id. convertBrIdToString turns
 * binding variable ids into names.
 */
package ai.ixtero.caption.edit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.binding2.EmojiPickerBindingImpl;
import app.ui.binding2.TabsBindingImpl;

import cn.norvofen.caption.R;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as "not this module's layout".
   */
  public static final int LAYOUT_ASPECT_RATIO = 1;

  public static final int LAYOUT_EMOJI_EDIT = 2;

  public static final SparseIntArray LAYOUT_ID_MAP = new SparseIntArray(2);

  static {
    LAYOUT_ID_MAP.put(R.layout.aspectratioview, LAYOUT_ASPECT_RATIO);
    LAYOUT_ID_MAP.put(R.layout.emojipicker, LAYOUT_EMOJI_EDIT);
  }

  /**
   * Declares the data binding library's base-adapters mapper as this mapper's only dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id 0 gives "_all" and id 1 gives "curTab". Any other id gives null, since SparseArray.get
   * returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return LayoutIdNameMap.ID_TO_NAME.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout that is not in the map yields 0, so it skips the switch and the method returns
    // null.
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ASPECT_RATIO: {
          // The tag must match exactly, including the "_0" suffix. Any other non-null tag for a
          // known layout throws rather than returning null.
          if ("layout/view_aspect_ratio_0".equals(tag)) {
            return new TabsBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_aspect_ratio is invalid. Received: " + tag);
        }
        case  LAYOUT_EMOJI_EDIT: {
          if ("layout/view_emoji_edit_0".equals(tag)) {
            return new EmojiPickerBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_emoji_edit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_ID_MAP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, but the whole array goes to the binding constructor.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ASPECT_RATIO: {
          if ("layout/view_aspect_ratio_0".equals(tag)) {
            return new TabsBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_aspect_ratio is invalid. Received: " + tag);
        }
        case  LAYOUT_EMOJI_EDIT: {
          if ("layout/view_emoji_edit_0".equals(tag)) {
            return new EmojiPickerBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_emoji_edit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = TagLayoutIdMap.TAG_TO_LAYOUT_ID.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Inverse of the tag check in getDataBinder. For example, "layout/view_emoji_edit_0" gives
   * R.layout.emojipicker, which LAYOUT_ID_MAP then turns into local id 2.
   */
  public static class TagLayoutIdMap {

    public static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(2);

    static {
      TAG_TO_LAYOUT_ID.put("layout/view_aspect_ratio_0", R.layout.aspectratioview);
      TAG_TO_LAYOUT_ID.put("layout/view_emoji_edit_0", R.layout.emojipicker);
    }
  }

  public static class LayoutIdNameMap {

    public static final SparseArray<String> ID_TO_NAME = new SparseArray<String>(2);

    static {
      ID_TO_NAME.put(0, "_all");
      ID_TO_NAME.put(1, "curTab");
    }
  }
}
