/*
 * Maps an album JSON record onto AlbumModel through Gson field names and answers SyncItemSource
 * queries about it. syncStatus combines the track list and the exclusive flag with account state
 * read from AccountManager at call time. toSyncItems builds a sync request from the album id
 * alone. View properties are computed on read from the raw fields, with the release date parsed
 * from updatedAt and the cover taken from thumbnailUrl.
 */
package com.meldavik.bellefen.core.network.model.album

import app.async.AccountManager
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.device.AlbumTrackSyncItems
import com.meldavik.bellefen.core.network.model.device.SyncItems
import app.download.SyncItemSource
import util.DateUtils
import com.google.gson.annotations.SerializedName

class Album : AlbumModel, SyncItemSource {

    @SerializedName("id")
    override val id: Int = 0

    @SerializedName("name")
    override val name: String? = null


    @SerializedName("thumbnail_url")
    private val thumbnailUrl: String? = null

    @SerializedName("created_at")
    private val createdAt: String? = null

    @SerializedName("updated_at")
    private val updatedAt: String? = null

    @SerializedName("is_exclusive")
    private val isExclusive: String? = null

    @SerializedName("partner_id")
    override val partnerId: Int = 0

    @SerializedName("category_ids")
    private val categoryIds: Array<String>? = null

    @SerializedName("tracks")
    override val tracks: List<AlbumTrack> = emptyList()

    /**
     * Because && binds tighter than ||, the premium case needs isExclusive to be exactly "Yes",
     * and hasAccessToAlbum runs only when the checks before it fail. An album with no tracks gets
     * 4 whatever the account holds; one with tracks but no access gets 5.
     */
    override fun syncStatus(): Int =
            if (!tracks.isEmpty() && (AccountManager.isVerified
                            || AccountManager.hasPurchasedAlbum(id)
                            || AccountManager.isPremium && isExclusive == "Yes"
                            || AccountManager.hasAccessToAlbum(this)))
                1
            else
                if (tracks.isNotEmpty()) 5 else 4

    override fun toSyncItems() = SyncItems(null, null, null, null, id, null, 47).apply {
        albums?.add(AlbumTrackSyncItems(id, null, 2))
    }

    override val descriptionLines: Array<String>? get() = null

    override val description: String? get() = null

    override val category get() = MainCategory.Album

    override val artist get() = super.artist

    override val releaseDate get() = DateUtils.parseDate(updatedAt)

    override val keywords get() = categoryIds

    /**
     * The result of super.refreshDetails is discarded, so this always returns true.
     */
    override fun refreshDetails() = super.refreshDetails().run { true }

    override val coverUrl get() = thumbnailUrl
}
