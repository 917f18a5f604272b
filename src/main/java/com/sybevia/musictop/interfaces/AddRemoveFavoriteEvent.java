package com.sybevia.musictop.interfaces;

/**
 * Posted on the EventBus after a favorite is stored or removed.
 */
public class AddRemoveFavoriteEvent {
}
