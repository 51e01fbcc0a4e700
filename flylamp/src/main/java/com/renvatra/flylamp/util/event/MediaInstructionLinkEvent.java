package com.renvatra.flylamp.util.event;

/**
 * Posted when a screen learns the instruction (tip) link; an empty link means there is none.
 */
public class MediaInstructionLinkEvent {
    public String link;

    public MediaInstructionLinkEvent(String link) {
        this.link = link;
    }
}
