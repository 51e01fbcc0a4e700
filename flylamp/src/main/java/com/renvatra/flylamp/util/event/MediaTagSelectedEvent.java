package com.renvatra.flylamp.util.event;

/**
 * Posted when a media tag was picked; the media tab then lists that tag.
 */
public class MediaTagSelectedEvent {
    public String tagId;

    public MediaTagSelectedEvent(String tagId) {
        this.tagId = tagId;
    }
}
