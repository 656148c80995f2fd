/*
 * Shows a playlist as a grid in a RecyclerView, mixing header rows, which show only a title, with
 * video cells that show a title and a thumbnail loaded through Picasso. getItemViewType picks the
 * row kind from each item's isHeader flag, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it from the same list position. A video cell's click reaches the
 * ItemClickListener through the VideoItem that binding stores in the cell's view tag, so a cell
 * only reports clicks after it has been bound.
 */
package com.quarivo.selnerix.training.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quarivo.selnerix.R
import com.squareup.picasso.Picasso

import selnerix.quarivo.com.sdk.model.playlist.VideoItem

class PlaylistRecyclerGridViewAdapter(val context: Context, private val mData: List<VideoItem>, private val mClickListener: ItemClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    private var mInflater: LayoutInflater = LayoutInflater.from(context)


    companion object {
        // Header and item type codes; getItemViewType returns only these two, so the else branch
        // in onCreateViewHolder is reached only if some other code is passed in.
        val ITEM_VIEW_TYPE_HEADER = 0
        val ITEM_VIEW_TYPE_ITEM = 1

    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder (itemView: View, private val clickListener: ItemClickListener): RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var videoName: TextView = itemView.findViewById(R.id.videoName)
        var videoThumbnail: ImageView = itemView.findViewById(R.id.videoThumbnail)

        init {
            itemView.setOnClickListener(this)

        }

        override fun onClick(view: View?) {
            // The tag is set in onBindViewHolder; a click before binding, or on a view whose tag
            // is not a VideoItem, is ignored.
            if (view != null && view.tag != null && view.tag is VideoItem) {
                clickListener.onItemClick(view.tag as VideoItem)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_VIEW_TYPE_HEADER -> {
                TextViewHolder.from(parent)
            }
            ITEM_VIEW_TYPE_ITEM -> {
                ViewHolder(mInflater.inflate(R.layout.playlist_grid_item, parent, false), mClickListener)
            }
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Example: an item with isHeader true gets type 0 and a TextViewHolder, while any other
        // item gets type 1 and a grid cell.
        return when (getItem(position).isHeader) {
            true -> ITEM_VIEW_TYPE_HEADER
            else -> ITEM_VIEW_TYPE_ITEM
        }
    }


    // binds the data to the TextView in each row
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val videoItem = mData[position]
        when (holder) {
            is ViewHolder -> {
                holder.videoName.text = videoItem.videoTitle
                holder.itemView.tag = videoItem

                // The placeholder shows until the thumbnail arrives; because holders are recycled,
                // each bind starts a new load into the reused ImageView.
                Picasso.get().load(videoItem.videoThumbnail)
                    .placeholder(R.drawable.progress_animation)
                    .into(holder.videoThumbnail)
            }
            is TextViewHolder -> {
                (holder.itemView as TextView).text = videoItem.videoTitle
            }
            else -> {
                // Not implemented
            }
        }
    }

    // total number of rows
    override fun getItemCount(): Int = mData.size

    // convenience method for getting data at click position
    fun getItem(id: Int): VideoItem {
        return mData[id]
    }

    // allows clicks events to be caught
    interface ItemClickListener {
        fun onItemClick(videoItem: VideoItem)
    }

    class TextViewHolder (view: View): RecyclerView.ViewHolder(view) {
        companion object {
            fun from(parent: ViewGroup): TextViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // The header view is cast to TextView when it is bound, so this layout's root view
                // must be a TextView.
                val view = layoutInflater.inflate(R.layout.playlist_grid_header, parent, false)

                return TextViewHolder(view)
            }
        }
    }


}
