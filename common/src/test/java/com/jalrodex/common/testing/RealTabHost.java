package com.jalrodex.common.testing;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own shadows of TabHost and TabSpec keep the tabs in lists of their own, outside
 * the TabWidget, so CustomMainActivity finds no tab views. These two implement nothing: TabHost
 * runs as on a device. Both are named in each module's robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
