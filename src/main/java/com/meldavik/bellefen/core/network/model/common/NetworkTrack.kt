package com.meldavik.bellefen.core.network.model.common

import com.google.gson.annotations.SerializedName

/**
 * One track of a playlist or tellanix request. A null value is left out of the JSON. The tempo to
 * play at goes out as "bpm"; without a tempo the track's own bpm is sent.
 */
class NetworkTrack(@field:SerializedName("product_entity_id")
                   val productEntityId: Int? = null,
                   @field:SerializedName("track_no")
                   val trackNo: Int? = null,
                   tempo: Int? = null,
                   bpm: Int? = null,
                   @field:SerializedName("runtime")
                   val runtime: Int? = null,
                   @field:SerializedName("original_bpm")
                   val originalBpm: Int? = null,
                   @field:SerializedName("file_path")
                   val filePath: String? = null,
                   @field:SerializedName("name")
                   val name: String? = null,
                   @field:SerializedName("sort_order")
                   val sortOrder: Int,
                   @field:SerializedName("type")
                   val type: Int? = null,
                   @field:SerializedName("gap")
                   val gap: Int? = null,
                   @field:SerializedName("original_artist")
                   val originalArtist: String? = null) {

    @SerializedName("bpm")
    val bpm: Int? = tempo ?: bpm
}
