/*
 * Maps two layouts, activity_web and title_bar, to their generated binding classes. layoutIdMap
 * turns a layout resource id into a local constant, and getDataBinder checks that the root view
 * carries the matching "layout/<name>_0" tag before building the binding. TagMap does the reverse
 * lookup from tag to resource id for getLayoutId, and collectDependencies adds the base adapters
 * mapper so its bindings are found too.
 */
package com.cloud.common;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cloud.quanerel.remote.R;

import databinding.ActivityWebBindingImpl;
import databinding.TitleBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown key, so layouts this mapper does not own
        // skip the block and get null.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Constant 1 builds ActivityWebBindingImpl and constant 2 builds TitleBarBindingImpl;
            // any other value returns null.
            if (localizedLayoutId != 1) {
                if (localizedLayoutId != 2) return null;
                if (!"layout/title_bar_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for title_bar is invalid. Received: " + tag);
                }
                return new TitleBarBindingImpl(view, bindingComponent);
            }
            if (!"layout/activity_web_0".equals(tag)) {
                throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tag);
            }
            return new ActivityWebBindingImpl(view, bindingComponent);
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This multi-root variant builds no binding. It returns null every time and only throws
        // when the first view of a known layout has no tag.
        if ((views.length != 0) && (layoutIdMap.get(layoutId) > 0)) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        Integer tmpVal;
        if (tag == null) {
            return 0;
        }
        tmpVal = TagMap.tagToLayoutId.get(tag);
        // An unknown tag, like a null tag, yields 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // The layouts here take no variables.
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static final int LAYOUT_ACTIVITYWEB = 1;

    private static final int LAYOUT_TITLEBAR = 2;

    /**
     * Capacity 2 matches the two layouts registered below.
     */
    public static final SparseIntArray layoutIdMap = new SparseIntArray(2);

    static {
        layoutIdMap.put(R.layout.activity_web, LAYOUT_ACTIVITYWEB);
        layoutIdMap.put(R.layout.title_bar, LAYOUT_TITLEBAR);
    }

    public static final class TagMap {
        public static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(2);

        static {
            tagToLayoutId.put("layout/activity_web_0", R.layout.activity_web);
            tagToLayoutId.put("layout/title_bar_0", R.layout.title_bar);
        }
    }
}
