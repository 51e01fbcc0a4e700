package com.renvatra.flylamp.util.event;

import java.util.List;

/**
 * Posted by the goods chooser with the chosen goods' ids.
 */
public class CategoryGoodsChosenEvent {
    public List<String> itemIds;

    public CategoryGoodsChosenEvent(List<String> itemIds) {
        this.itemIds = itemIds;
    }
}
