/*
 * Stores the settings of one tab as plain fields behind getters and setters, with no checks and no
 * defaults beyond Java's: null references and zero ints. Each state-dependent setting comes as a
 * selected and an unselected pair, so whatever draws the tab can choose by state. Only
 * getContentId and getArgs return fixed values instead of fields.
 */
package com.jalrodex.common.widget.tab;

import android.net.Uri;
import android.os.Bundle;

/**
 * One tab of CustomMainActivity: its fragment, its text and icon in both states, and the login
 * gate URIs handed to its TabIndicator.
 */
public class CustomTabInfo {
    private String tag;
    /**
     * Class of the fragment the tab shows. It is kept as a raw Class<?>, so nothing here checks
     * that it is a Fragment.
     */
    private Class<?> clss;
    private String desc;
    /**
     * Colours are kept as strings; whoever reads them does the parsing.
     */
    private String colorSelected;
    private String colorUnselected;
    /**
     * These stay 0 when unset, and 0 is never a valid Android resource id.
     */
    private int iconResSelected;
    private int iconResUnSelected;
    /**
     * Icon URLs are kept next to the resource ids; nothing here decides which of the two a reader
     * uses.
     */
    private String iconUrlSelected;
    private String iconUrlUnSelected;
    /**
     * Null means the tab has no login gate, because TabIndicator.performClick only redirects when
     * this URI is present.
     */
    private Uri jumpUriUnsigned;
    private Uri jumpUriSigned;
    /**
     * The view built for this tab; it stays null until setIndicator is called.
     */
    private TabIndicator indicator;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Class<?> getClss() {
        return clss;
    }

    public void setClss(Class<?> clss) {
        this.clss = clss;
    }

    /**
     * FragmentTabHost puts the tab's fragment into its own container, so this only satisfies
     * TabSpec.setContent.
     */
    public int getContentId() {
        return android.R.id.tabcontent;
    }

    /**
     * No tab passes arguments to its fragment.
     */
    public Bundle getArgs() {
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getColorSelected() {
        return colorSelected;
    }

    public void setColorSelected(String colorSelected) {
        this.colorSelected = colorSelected;
    }

    public String getColorUnselected() {
        return colorUnselected;
    }

    public void setColorUnselected(String colorUnselected) {
        this.colorUnselected = colorUnselected;
    }

    public int getIconResSelected() {
        return iconResSelected;
    }

    public void setIconResSelected(int iconResSelected) {
        this.iconResSelected = iconResSelected;
    }

    public int getIconResUnSelected() {
        return iconResUnSelected;
    }

    public void setIconResUnSelected(int iconResUnSelected) {
        this.iconResUnSelected = iconResUnSelected;
    }

    public String getIconUrlSelected() {
        return iconUrlSelected;
    }

    public void setIconUrlSelected(String iconUrlSelected) {
        this.iconUrlSelected = iconUrlSelected;
    }

    public String getIconUrlUnSelected() {
        return iconUrlUnSelected;
    }

    public void setIconUrlUnSelected(String iconUrlUnSelected) {
        this.iconUrlUnSelected = iconUrlUnSelected;
    }

    public Uri getJumpUriUnsigned() {
        return jumpUriUnsigned;
    }

    public void setJumpUriUnsigned(Uri jumpUriUnsigned) {
        this.jumpUriUnsigned = jumpUriUnsigned;
    }

    public Uri getJumpUriSigned() {
        return jumpUriSigned;
    }

    public void setJumpUriSigned(Uri jumpUriSigned) {
        this.jumpUriSigned = jumpUriSigned;
    }

    public TabIndicator getIndicator() {
        return indicator;
    }

    public void setIndicator(TabIndicator indicator) {
        this.indicator = indicator;
    }
}
