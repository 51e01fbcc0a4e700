package com.renvatra.flylamp.util.event;

/**
 * Posted when a media tag was added to or removed from the owner's tags.
 */
public class MediaTagAddOrDeleteEvent {
    public boolean isAddTag;
    public String tagId;

    public MediaTagAddOrDeleteEvent(boolean isAddTag, String tagId) {
        this.isAddTag = isAddTag;
        this.tagId = tagId;
    }
}
