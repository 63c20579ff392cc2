package com.meldavik.bellefen.core.network.model.common

/**
 * Body of POST track/playcount. No caller builds one and no field is named anywhere, so it holds
 * none.
 */
class TrackPlaybackRequestModel
