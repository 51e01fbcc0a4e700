package com.renvatra.flylamp.util.event;

/**
 * Posted after a category was added, edited, sorted or deleted; the category lists reload.
 */
public class AddCategoryEvent {
    private String categoryName;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
