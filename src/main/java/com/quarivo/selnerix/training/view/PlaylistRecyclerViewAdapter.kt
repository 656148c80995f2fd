/*
 * Lists a playlist's videos as rows in a RecyclerView with a single view type, each row showing
 * the title, a watched-status icon and a marker for the video now playing. onBindViewHolder stores
 * the row's VideoItem in the row view's tag, and the holder's click handler reads that tag back to
 * call the ItemClickListener passed in at construction.
 */
package com.quarivo.selnerix.training.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarivo.selnerix.R

import selnerix.quarivo.com.sdk.model.playlist.VideoItem

class PlaylistRecyclerViewAdapter(val context: Context, private val mData: List<VideoItem>, private val mClickListener: ItemClickListener): RecyclerView.Adapter<PlaylistRecyclerViewAdapter.ViewHolder>(){

    private var mInflater: LayoutInflater = LayoutInflater.from(context)


    // stores and recycles views as they are scrolled off screen
    class ViewHolder (itemView: View, private val clickListener: ItemClickListener): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var playlistItemTitle: TextView = itemView.findViewById(R.id.playlist_item_title)
        var playlistItemStatus: ImageView = itemView.findViewById(R.id.playlist_item_status)
        var playlistItemPrefix: View = itemView.findViewById(R.id.playlist_item_prefix)

        init {
            itemView.setOnClickListener(this)

        }

        override fun onClick(view: View?) {
            // A row clicked before it is bound has no tag, so the click is ignored.
            if (view != null && view.tag != null && view.tag is VideoItem) {
                clickListener.onItemClick(view.tag as VideoItem)
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.exoplayer_playlist_item, parent, false)
        return ViewHolder(view, mClickListener)
    }

    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val playlistItem: VideoItem = mData[position]
        holder.playlistItemTitle.text = playlistItem.videoTitle
        holder.itemView.tag = playlistItem
        // An empty viewed value or "0" counts as unwatched and gets the new icon; any other value,
        // such as "3", gets the check icon.
        if (TextUtils.isEmpty(playlistItem.viewed) || playlistItem.viewed.equals("0")) {

            holder.playlistItemStatus.setImageResource(R.drawable.ic_baseline_new_releases_24)
        } else {
            holder.playlistItemStatus.setImageResource(R.drawable.ic_baseline_check_24)
        }
        // INVISIBLE rather than GONE keeps the prefix's space in the layout when the row is not
        // playing.
        holder.playlistItemPrefix.visibility = if(playlistItem.playing) View.VISIBLE else View.INVISIBLE


        // Both branches set a color, so a recycled row never keeps the playing color from an
        // earlier item.
        holder.playlistItemTitle.setTextColor(if(playlistItem.playing) context.resources.getColor(R.color.app_blue) else context.resources.getColor(R.color.black))
    }

    // total number of rows
    override fun getItemCount(): Int {
        return mData.size
    }

    // convenience method for getting data at click position
    fun getItem(id: Int): VideoItem {
        return mData[id]
    }

    // allows clicks events to be caught
    interface ItemClickListener {
        fun onItemClick(videoItem: VideoItem)
    }
}
