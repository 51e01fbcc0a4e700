package com.renvatra.flylamp.util.event;

/**
 * Posted when WeChat answers a share; the article screen then reports the share.
 */
public class WXEntryEvent {
}
