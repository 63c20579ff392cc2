/*
 * Holds one row of the player's track list: it inflates list_item_track into the given parent and
 * exposes the info, total-time and title text views as Butter Knife bindings.
 */
package com.meldavik.bellefen.feature.main.play.player

import android.view.ViewGroup

import butterknife.BindView

import com.meldavik.bellefen.R
import com.meldavik.bellefen.core.ui.BaseTextView

import viewholder.BaseViewHolder

class PlayerTrackViewHolder(group: ViewGroup?) : BaseViewHolder(group, R.layout.list_item_track) {
    @BindView(R.id.text_view_info) lateinit var textViewInfo: BaseTextView
    @BindView(R.id.text_view_total_time) lateinit var textViewTotalTime: BaseTextView
    @BindView(R.id.text_view_title) lateinit var textViewTitle: BaseTextView
}
