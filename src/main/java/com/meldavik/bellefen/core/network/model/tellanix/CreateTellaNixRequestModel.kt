package com.meldavik.bellefen.core.network.model.tellanix

import com.meldavik.bellefen.core.network.model.algolia.AlgoliaTellanixTrack
import com.meldavik.bellefen.core.network.model.common.NetworkTrack
import com.meldavik.bellefen.core.network.model.common.TrackModel
import com.google.gson.annotations.SerializedName

class CreateTellaNixRequestModel(name: String,
                                 id: Int?,
                                 tracks: ArrayList<TrackModel>?,
                                 @field:b_2("generated")
                                 private var isGenerated: Boolean?,) {

    @SerializedName("tellanix")
    private val tellanix: NetworkTellanix

    init {
        // sortOrder is the list position, so the third track gets 2. Null tracks pass null
        // through. TellanixTrack sends its productEntityId, while AlgoliaTellanixTrack sends its
        // id in that field. Any other TrackModel type throws, and the whole request cannot be
        // built.
        tellanix = NetworkTellanix(name,
            id,
            tracks?.mapIndexed { index, track ->
                when(track) {
                    is TellanixTrack -> NetworkTrack(
                        productEntityId = track.productEntityId,
                        bpm = track.bpm,
                        sortOrder = index,
                        gap = track.gap)
                    is AlgoliaTellanixTrack -> NetworkTrack(
                        productEntityId = track.id,
                        bpm = track.bpm,
                        sortOrder = index,
                        gap = track.gap)
                    else -> throw RuntimeException("Should not be here")
                }

            })
    }

}
