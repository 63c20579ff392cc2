/*
 * Maps an album product from the search index JSON onto AlbumModel and SyncItemSource. It keeps
 * many raw string fields for video and product data alongside the album fields. syncStatus and
 * hasMultipleCustomerCategories both consult AccountManager at call time, so their results follow
 * the current account rather than anything stored here. The id, the sync items and the release
 * date come from objectId and createdAt.
 */
package com.meldavik.bellefen.core.network.model.algolia

import app.async.AccountManager
import com.meldavik.bellefen.core.network.model.common.AlbumModel
import com.meldavik.bellefen.core.network.model.common.MainCategory
import com.meldavik.bellefen.core.network.model.common.NetworkCustomer
import com.meldavik.bellefen.core.network.model.device.AlbumTrackSyncItems
import com.meldavik.bellefen.core.network.model.device.SyncItems
import app.download.SyncItemSource
import util.DateUtils
import com.google.gson.annotations.SerializedName

open class AlgoliaAlbumProduct : AlbumModel, SyncItemSource {

    @SerializedName("objectID")
    private val objectId: Int = 0

    @SerializedName("name")
    override val name: String = ""

    @SerializedName("category_ids")
    private val categoryIds: Array<String> = emptyArray()

    @SerializedName("sku")
    private val sku: String = ""

    @SerializedName("url")
    private val url: String = ""

    @SerializedName("type_id")
    private val typeId: String = ""

    @SerializedName("image_url")
    private val imageUrl: String = ""

    @SerializedName("attribute_set")
    val attributeSet: String? = null

    @SerializedName("album_bpm")
    private val albumBpm: String = ""

    @SerializedName("created_at")
    private val createdAt: String? = ""

    @SerializedName("is_exclusive")
    private val isExclusive: String? = "No"

    @SerializedName("partner_id")
    override val partnerId: Int = 0

    @SerializedName("video_main")
    val videoMain: String = ""

    @SerializedName("video_main_alt")
    val videoMainAlt: String = ""

    @SerializedName("video_description")
    val videoDescription: String = ""

    @SerializedName("video_tips")
    val videoTips: String = ""

    @SerializedName("video_music_only")
    val videoMusicOnly: String = ""

    @SerializedName("app_video_trailer")
    val appVideoTrailer: String = ""

    @SerializedName("video_choreography")
    val videoChoreography: String = ""

    @SerializedName("video_music_download")
    val videoMusicDownload: Int = 0

    @SerializedName("tracks")
    override val tracks = arrayListOf<AlgoliaAlbumTrack>()

    @SerializedName("app_album_description")
    private val appAlbumDescription: Array<String>? = null

    @SerializedName("app_album_choreography")
    private val appAlbumChoreography: String? = null

    @SerializedName("royalty_free_video_music_download")
    val royaltyFreeVideoMusicDownload: String = ""

    /**
     * Unlike Album, hasAccessToAlbum is checked outside the non-empty guard. An album with no
     * tracks therefore returns 1 when that access holds and 4 otherwise, while one with tracks and
     * no access returns 5. The premium branch needs isExclusive to be exactly "Yes".
     */
    override fun syncStatus(): Int =
            if (!tracks.isEmpty() && (AccountManager.isVerified
                            || AccountManager.hasPurchasedAlbum(objectId)
                            || AccountManager.isPremium && isExclusive == "Yes"))
                1
            else if (AccountManager.hasAccessToAlbum(this))
                1
            else if (tracks.isNotEmpty())
                5
            else
                4

    /**
     * The albums list gets the entry only when SyncItems exposes it as non-null; otherwise the
     * safe call skips the add.
     */
    override fun toSyncItems() = SyncItems(null, null, null, null, objectId, null, 47).apply {
        albums?.add(AlbumTrackSyncItems(objectId, null, 2))
    }

    /**
     * For every category id of this album, counts how many entries in the customer's category list
     * equal it, sums those counts, and returns true once the total passes 1. With categoryIds [a,
     * b] and customer categories [a, b] the total is 2, so the result is true; a single shared
     * category gives 1 and false. Duplicate customer entries are counted each time, and a null
     * customer or an empty list adds 0.
     */
    fun hasMultipleCustomerCategories(): Boolean {
        var multipleKeywords = 0

        for (keyword in categoryIds) {
            var matchCount = 0
            // The customer state is read again on every pass of the loop.
            val customer = AccountManager.customerState.value as NetworkCustomer?
            val customerCategories = customer?.customerCategories()

            if (customer != null && customerCategories != null && customerCategories.isNotEmpty())
                matchCount = customerCategories.count { it == keyword }

            multipleKeywords += matchCount
        }

        return multipleKeywords > 1
    }

    override val descriptionLines get() = appAlbumDescription

    override val description get() = appAlbumChoreography

    override val category get() = MainCategory.Album

    /**
     * Falls back to the inherited artist only when albumBpm is empty.
     */
    override val artist get() = (albumBpm.takeIf(String::isNotEmpty) ?: super.artist)

    override val releaseDate get() = DateUtils.parseDate(createdAt)

    override val keywords get() = categoryIds

    override val id get() = objectId

    /**
     * Returns false when attributeSet differs from AlgoliaAttribute.VIDEO.value.
     */
    val isVideo get() = attributeSet == AlgoliaAttribute.VIDEO.value

    override fun refreshDetails() = super.refreshDetails().run { true }

    override val coverUrl get() = imageUrl
}
