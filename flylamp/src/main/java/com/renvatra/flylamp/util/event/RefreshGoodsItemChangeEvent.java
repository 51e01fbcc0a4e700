package com.renvatra.flylamp.util.event;

/**
 * Posted after goods were changed (stuck, deleted, put on or taken off, put into the shop); every
 * goods list reloads.
 */
public class RefreshGoodsItemChangeEvent {
}
