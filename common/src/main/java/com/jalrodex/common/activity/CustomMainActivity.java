/*
 * Builds a bottom-tab main screen from the CustomTabInfo array a subclass returns. onCreate sets
 * up the FragmentTabHost, inflates one TabIndicator per entry, adds the tabs in array order, then
 * applies an optional start tab from the launching intent. Tab position and array index stay
 * aligned, so every styling pass reads text, colors and icons from tabInfos by the tab's position.
 * Each tab change resets all tabs to their unselected look and then restyles the current one. A
 * permission-result handler lists denied permissions in a long toast.
 */
package com.jalrodex.common.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.common.R;
import com.jalrodex.common.util.PicassoUtil;
import com.jalrodex.common.util.XMToast;
import com.jalrodex.common.widget.tab.CustomTabInfo;
import com.jalrodex.common.widget.tab.TabIndicator;

public abstract class CustomMainActivity extends BaseActivity implements TabHost.OnTabChangeListener {
    /**
     * Only permission results carrying this request code are turned into a toast by
     * onRequestPermissionsResult.
     */
    protected static final int REQUEST_CODE_PERMISSION = 0x01;
    private FragmentTabHost tabHost;
    /**
     * Holds the subclass's tab descriptions; entry i describes tab i, and after initTabHost each
     * entry also keeps its inflated indicator.
     */
    private CustomTabInfo[] tabInfos;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_main;
    }

    @Override
    protected boolean enableTransAnimation() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);
        titleBar.hideBackButton();

        tabHost = findView(android.R.id.tabhost);
        tabHost.setOnTabChangedListener(this);
        // setup must run before any addTab call; the tabs' fragments are shown in the
        // realtabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        // Assigned before initTabHost, which iterates over it.
        tabInfos = getTabInfos();
        initTabHost();
        // Runs after the tabs exist, so an index from the intent can select one of them.
        redirectToTab(getIntent());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
        }

        // Resets every tab to its unselected style, then restyles whichever tab is now current.
        clearSelectedTab();
        refreshSelectedTab();
    }

    private void initTabHost() {
        tabHost.clearAllTabs();
        for (CustomTabInfo tabInfo : tabInfos) {
            // Inflated without a parent; the TabHost attaches it when the spec is added.
            TabIndicator indicator = (TabIndicator) LayoutInflater.from(this).inflate(R
                    .layout.custom_tab_indicator, null);
            tabInfo.setIndicator(indicator);
            // The dot starts hidden; showTabDot and hideTabDot toggle it later through the
            // indicator stored on the tab info.
            indicator.findViewById(R.id.tab_dot).setVisibility(View.GONE);
            ImageView ivIcon = indicator.findViewById(R.id.tab_icon);
            TextView tvDesc = indicator.findViewById(R.id.tab_desc);
            // A non-empty URL icon takes precedence over the resource icon.
            if (!TextUtils.isEmpty(tabInfo.getIconUrlUnSelected())) {
                PicassoUtil.setCenterInsideImage(this, tabInfo.getIconUrlUnSelected(), ivIcon);
            } else {
                PicassoUtil.setCenterInsideImage(this, tabInfo.getIconResUnSelected(), ivIcon);
            }
            // Color.parseColor throws IllegalArgumentException if the configured string is not a
            // valid color, which would abort onCreate.
            tvDesc.setTextColor(Color.parseColor(tabInfo.getColorUnselected()));
            tvDesc.setText(tabInfo.getDesc());
            indicator.setJump(tabInfo.getJumpUriUnsigned(), tabInfo.getJumpUriSigned());

            TabHost.TabSpec spec = tabHost.newTabSpec(tabInfo.getTag()).setIndicator
                    (indicator).setContent(tabInfo.getContentId());
            // Tabs are added in array order, which keeps tab position i matched to tabInfos[i] in
            // the styling methods.
            tabHost.addTab(spec, tabInfo.getClss(), tabInfo.getArgs());
        }
    }

    private void clearSelectedTab() {
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View tabView = tabHost.getTabWidget().getChildTabViewAt(i);
            ImageView ivIcon = tabView.findViewById(R.id.tab_icon);
            TextView tvDesc = tabView.findViewById(R.id.tab_desc);
            if (!TextUtils.isEmpty(tabInfos[i].getIconUrlUnSelected())) {
                PicassoUtil.setCenterInsideImage(this, tabInfos[i].getIconUrlUnSelected(),
                        ivIcon);
            } else {
                PicassoUtil.setCenterInsideImage(this, tabInfos[i].getIconResUnSelected(),
                        ivIcon);
            }
            tvDesc.setText(tabInfos[i].getDesc());
            tvDesc.setTextColor(Color.parseColor(tabInfos[i].getColorUnselected()));
        }
    }

    private void refreshSelectedTab() {
        // The current tab index picks the selected icon and color; with the third tab current,
        // tabInfos[2] supplies the URL or resource and the selected color.
        View tabView = tabHost.getCurrentTabView();
        ImageView ivIcon = tabView.findViewById(R.id.tab_icon);
        TextView tvDesc = tabView.findViewById(R.id.tab_desc);
        if (!TextUtils.isEmpty(tabInfos[tabHost.getCurrentTab()].getIconUrlSelected())) {
            PicassoUtil.setCenterInsideImage(this, tabInfos[tabHost.getCurrentTab()]
                    .getIconUrlSelected(), ivIcon);
        } else {
            PicassoUtil.setCenterInsideImage(this, tabInfos[tabHost.getCurrentTab()]
                    .getIconResSelected(), ivIcon);
        }
        tvDesc.setText(tabInfos[tabHost.getCurrentTab()].getDesc());
        tvDesc.setTextColor(Color.parseColor(tabInfos[tabHost.getCurrentTab()].getColorSelected
                ()));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent may select another tab; the current tab then gets its selected style.
        redirectToTab(intent);
        refreshSelectedTab();
    }

    private void redirectToTab(Intent intent) {
        if (intent.hasExtra("extra_tab_id")) {
            // The extra is a tab position, not a tag; a value of 1 selects the second tab added.
            int tabId = intent.getIntExtra("extra_tab_id", 0);
            tabHost.setCurrentTab(tabId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onTabChanged(String tabId) {
        clearSelectedTab();
        refreshSelectedTab();
        // The title becomes the tag of the newly selected tab.
        setTitle(tabId);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
            String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            StringBuffer sb = new StringBuffer();
            // Walks the results in parallel with permissions, so index i of both arrays refers to
            // the same request.
            for (int i = 0; i < grantResults.length; i++) {
                int result = grantResults[i];
                if (result == PermissionChecker.PERMISSION_DENIED) {
                    switch (permissions[i]) {
                        case Manifest.permission.CAMERA:
                            sb.append("\u76f8\u673a");
                            break;
                        case Manifest.permission.ACCESS_FINE_LOCATION:
                        // Both location permissions share one label, as do the two storage
                        // permissions below.
                        case Manifest.permission.ACCESS_COARSE_LOCATION:
                            sb.append("\u5b9a\u4f4d");
                            break;
                        case Manifest.permission.RECORD_AUDIO:
                            sb.append("\u8bdd\u7b52");
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            sb.append("\u5b58\u50a8");
                            break;
                    }
                    // A separator follows a denied entry unless it is the last result; with CAMERA
                    // and RECORD_AUDIO both denied as the only two results, the text is label,
                    // separator, label.
                    if (i != (grantResults.length - 1)) {
                        sb.append("、");
                    }
                }
            }
            // No toast appears when every permission was granted.
            if (sb.length() > 0) {
                XMToast.makeText(String.format("\u4ee5\u4e0b\u6743\u9650\u7533\u8bf7\u88ab\u62d2\u7edd\uff1a%s\uff0c\u8bf7\u5728\u201c\u8bbe\u7f6e\uff0d\u5e94\u7528\u201c\u91cc\u6253\u5f00",
                        sb.toString()), Toast.LENGTH_LONG).show();
            }
        }
    }

    protected abstract CustomTabInfo[] getTabInfos();

    /**
     * Default set a subclass can override; the location permissions have labels in the result
     * handler but are not in this list.
     */
    protected String[] getPermissionList() {
        return new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    public void showTabDot(int position) {
        // Does nothing before onCreate has built the tabs or when position is past the last tab.
        if (tabInfos != null && tabInfos.length > position) {
            tabInfos[position].getIndicator().showDot();
        }
    }

    public void hideTabDot(int position) {
        if (tabInfos != null && tabInfos.length > position) {
            tabInfos[position].getIndicator().hideDot();
        }
    }

}
