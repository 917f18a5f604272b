package com.sybevia.musictop.interfaces;

/**
 * Posted on the EventBus after a list item is stored or removed.
 */
public class AddRemoveListEvent {
}
