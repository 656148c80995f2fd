/*
 * Shows a list of Message items in a RecyclerView, one inflated TextView per item holding that
 * message's text. The list is the adapter's only state. setData swaps in a new list and redraws
 * every row; onBindViewHolder and getItemCount both read whatever list is current.
 */
package com.quarivo.selnerix.message;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;

import java.util.List;

import selnerix.quarivo.com.sdk.model.info.Message;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    /**
     * Must not be null: getItemCount and onBindViewHolder read it directly.
     */
    private List<Message> mDataset;

    /**
     * Holds the row's TextView so binding can set text without looking the view up again.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTextView;
        MyViewHolder(TextView v) {
            super(v);
            mTextView = v;
        }
    }

    public MessageAdapter(List<Message> myDataset) {
        mDataset = myDataset;
    }

    public void setData(List<Message> data) {
        mDataset=data;
        // Redraws every row, because nothing says which items changed between the old and new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public MessageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of message_list_item must be a TextView, or this cast throws. attachToRoot is
        // false because the RecyclerView adds the row itself.
        TextView v = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTextView.setText(mDataset.get(position).getMessage());
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

}
