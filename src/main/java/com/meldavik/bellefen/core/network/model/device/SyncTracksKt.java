/*
 * Declares an empty final class with no fields or methods.
 */
package com.meldavik.bellefen.core.network.model.device;

public final class SyncTracksKt {
}
