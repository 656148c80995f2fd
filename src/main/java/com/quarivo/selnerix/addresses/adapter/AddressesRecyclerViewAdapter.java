/*
 * Shows a list of address rows in a RecyclerView and reports taps back through an
 * OnListInteractionListener. The caller fills or replaces the backing list with addAll, update or
 * clear, and each of these sends the matching insert or remove notifications. Binding uses the
 * user level and company address book flag read from Session at construction. It also uses the
 * search and detail mode flags set by the caller to pick which fields, accuracy icon and edit
 * button a row shows. Click, edit and long click handlers are attached on every bind and pass the
 * row's current Address to the listener.
 */
package com.quarivo.selnerix.addresses.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.common.interfaces.OnListInteractionListener;
import com.quarivo.selnerix.login.Session;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.search.Address;

public class AddressesRecyclerViewAdapter extends RecyclerView.Adapter<AddressesRecyclerViewAdapter.ViewHolder> {
    private static final String TAG = "AddressesAdapter";
    private List<Address> mValues;
    private final OnListInteractionListener mListener;
    /**
     * Indexed by role, 0 checked, 1 warning, 2 error, as filled by setDrawables;
     * setAddressDescriptionDrawableLeft depends on this order.
     */
    private Drawable[] mIcons;
    /**
     * Stays 0 when the session lookup in the constructor fails, which matches no USER_TYPE value,
     * so the admin rule in onBindViewHolder then never applies.
     */
    private int mUserLevel = 0;
    private boolean mIsSearchAddress = false;
    private boolean mShowAddressDetail = false;
    /**
     * Compared with 1 when deciding the edit icon; stays 0 if the session setting is missing or
     * not numeric.
     */
    private int ALLOW_ADD_TO_COMPANY_ADDRESS_BOOK;

    /**
     * Numeric user levels from the session user settings; onBindViewHolder compares only against
     * COMPANY_ADMIN.
     */
    private interface USER_TYPE {
        public static final int COMPANY_ADMIN = 1;
        public static final int DIVISION_ADMIN = 2;
        public static final int SUPERVISOR = 3;
        public static final int USER = 4;
    }

    public AddressesRecyclerViewAdapter(OnListInteractionListener listener, Context context) {
        setDrawables(context);
        mValues = new ArrayList<>(0);
        mListener = listener;
        // Both reads share one try, so if parsing the address book setting throws, mUserLevel
        // keeps the value already read while the flag stays 0; the failure is only logged and the
        // adapter still works.
        try {
            mUserLevel = Session.getUser().getLoginResult().getUserSettings().getUserLevel();
            ALLOW_ADD_TO_COMPANY_ADDRESS_BOOK = Integer.parseInt(Session.getUser().getLoginResult().getUserSettings().getALLOWADDTOCOMPANYADDRESSBOOK());
        } catch (Exception ex) {
            Log.e(TAG, "Some sort of error happened while trying to read if is company admin");
        }
    }

    /**
     * To add elements to the current list.
     *
     * @param items The items to add
     */
    public void addAll(List<Address> items) {
        // The old size is the first new position: with 5 rows and 3 new items this notifies an
        // insert of 3 rows at position 5.
        int lastPosition = mValues.size();
        mValues.addAll(items);
        this.notifyItemRangeInserted(lastPosition, mValues.size() - lastPosition);
    }

    /**
     * Replace the current elements with the new ones
     *
     * @param items The new items
     */
    public void update(List<Address> items) {
        int lastPosition = mValues.size();
        mValues.clear();
        // Copies into a new list, so later changes to the caller's list do not reach the adapter;
        // the notifications then report every old row removed and every new row inserted.
        mValues = new ArrayList<>(items);
        this.notifyItemRangeRemoved(0, lastPosition);
        this.notifyItemRangeInserted(0, items.size());
    }


    public void clear() {
        int lastPosition = mValues.size();
        mValues.clear();
        mValues = new ArrayList<>();
        this.notifyItemRangeRemoved(0, lastPosition);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows are bound only while there is data, and the item is taken from the holder's binding
        // adapter position rather than the position argument.
        if (mValues != null && !mValues.isEmpty()) {
            holder.mItem = mValues.get(holder.getBindingAdapterPosition());
            // Bind address name
            if (!TextUtils.isEmpty(holder.mItem.getAddressName())) {
                holder.mAddressName.setText(holder.mItem.getAddressName());
            } else {
                holder.mAddressName.setText("");
            }
            // Bind address description
            // Clears an icon left over from a recycled row.
            holder.mAddressDescription.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // The display string is preferred, and the accuracy icon is set only alongside it when
            // a user-modified flag is present; otherwise the raw address is shown with no icon.
            if (!TextUtils.isEmpty(holder.mItem.getAddressDisplay())) {
                holder.mAddressDescription.setText(holder.mItem.getAddressDisplay());
                if (!TextUtils.isEmpty(holder.mItem.getUserModified())) {
                    setAddressDescriptionDrawableLeft(holder.mAddressDescription, holder.mItem.getAccuracy(), holder.mItem.getUserModified());
                }
            } else {
                if (holder.mItem.getAddress() != null) {
                    holder.mAddressDescription.setText(holder.mItem.getAddress());
                }
            }
            // Bind address details
            if (mIsSearchAddress || mShowAddressDetail) {
                if (TextUtils.isEmpty(holder.mItem.getClientno())) {
                    holder.mAddressClientNo.setVisibility(View.GONE);
                } else {
                    holder.mAddressClientNo.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(holder.mItem.getLocation())) {
                    holder.mAddressLocation.setVisibility(View.GONE);
                } else {
                    holder.mAddressLocation.setVisibility(View.VISIBLE);
                }

                String addressDescription = holder.mItem.getAddress() + ", " +
                        holder.mItem.getCity() + " " + holder.mItem.getState() + " " + holder.mItem.getZip();
                holder.mAddressDescription.setText(addressDescription);
            }
            // A custom label from Session.AddressSettings gets ": " appended, while the resource
            // string is used as is, and a null value becomes an empty suffix. When only
            // mShowAddressDetail is set, the else branch hides both fields again, so that mode
            // changes just the description.
            if (mIsSearchAddress) {
                String clientNoLabel = TextUtils.isEmpty(Session.AddressSettings.getClientNoLabel()) ?
                        holder.mAddressClientNo.getResources().getString(R.string.address_number) : Session.AddressSettings.getClientNoLabel() + ": ";
                String locationLabel = TextUtils.isEmpty(Session.AddressSettings.getLocationLabel()) ?
                        holder.mAddressClientNo.getResources().getString(R.string.location) : Session.AddressSettings.getLocationLabel() + ": ";
                holder.mAddressClientNo.setText(clientNoLabel + (holder.mItem.getClientno() == null ? "" : holder.mItem.getClientno()));
                holder.mAddressLocation.setText(locationLabel + (holder.mItem.getLocation() == null ? "" : holder.mItem.getLocation()));
            } else {
                holder.mAddressClientNo.setVisibility(View.GONE);
                holder.mAddressLocation.setVisibility(View.GONE);
            }

            // The edit icon shows for a company admin, when the company address book flag is 1, or
            // when the row's user id matches the session id ignoring case. Search mode hides it
            // regardless, and INVISIBLE keeps its space so the row layout does not shift.
            boolean showEditImg = false;
            if (mUserLevel == USER_TYPE.COMPANY_ADMIN || ALLOW_ADD_TO_COMPANY_ADDRESS_BOOK == 1 ||
                    (holder.mItem.getUserId() != null && holder.mItem.getUserId().equalsIgnoreCase(Session.getID()))) {
                showEditImg = true;
            }
            holder.mAddressEditImg.setVisibility(
                    mIsSearchAddress ? View.INVISIBLE : showEditImg ? View.VISIBLE : View.INVISIBLE
            );


            // Handlers read holder.mItem when tapped, so they report the address last bound to
            // this holder; with a null listener each does nothing.
            holder.mAddressDetailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onListInteraction(holder.mItem);
                    }
                }
            });

            holder.mAddressEditImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != mListener) {
                        mListener.onEditListInteraction(holder.mItem);
                    }
                }
            });

            holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (null != mListener) {
                        mListener.onLongListInteraction(holder.mItem);
                    }
                    // Returning true consumes the long press so it is not also handled as a click.
                    return true;
                }
            });
        }
    }


    /**
     * Sets the correspndant drawable to the left
     */
    private void setAddressDescriptionDrawableLeft(TextView textView, String accuracy, String userModified) {
        // An empty or missing accuracy counts as 0, an address not located. Otherwise both values
        // must be numeric strings, or parseInt throws here.
        final int accur = TextUtils.isEmpty(accuracy) ? 0 : Integer.parseInt(accuracy);
        final int isModified = Integer.parseInt(userModified);
        // A modified flag of 1 selects the warning icon whatever the accuracy is. Otherwise below
        // 8 or exactly 9 gives the error icon, 8 gives the checked icon, and above 9 leaves the row
        // with no icon.
        if (isModified == 1) {
            // Example: accuracy "5" with userModified "1" gives the warning icon, and accuracy "8"
            // with userModified "0" gives the checked icon.
            textView.setCompoundDrawablesWithIntrinsicBounds(mIcons[1], null, null, null);
        } else {
            if (accur < 8) {
                textView.setCompoundDrawablesWithIntrinsicBounds(mIcons[2], null, null, null);
            } else if (accur == 8) {
                textView.setCompoundDrawablesWithIntrinsicBounds(mIcons[0], null, null, null);
            } else if (accur == 9) {
                textView.setCompoundDrawablesWithIntrinsicBounds(mIcons[2], null, null, null);
            }
        }
    }


    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Holds the row's child views, looked up once per inflated row, plus the Address last bound to
     * it, which the click handlers read.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mAddressName;
        public final TextView mAddressDescription;
        public final RelativeLayout mAddressDetailContainer;
        public final ImageView mAddressEditImg;
        public final TextView mAddressClientNo;
        public final TextView mAddressLocation;
        public Address mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mAddressDetailContainer = view.findViewById(R.id.adress_details_container);
            mAddressName = view.findViewById(R.id.address_name_txt);
            mAddressDescription = view.findViewById(R.id.address_description_txt);
            mAddressClientNo = view.findViewById(R.id.address_clientno_txt);
            mAddressLocation = view.findViewById(R.id.address_location_txt);
            mAddressEditImg = view.findViewById(R.id.edit_addres_img);
        }
    }

    /**
     * Called from the constructor; calling it again replaces all three icons with ones loaded from
     * the given context, for rows bound afterward.
     */
    public void setDrawables(Context context) {
        mIcons = new Drawable[3];
        mIcons[0] = ContextCompat.getDrawable(context, R.drawable.icon_checked);
        mIcons[1] = ContextCompat.getDrawable(context, R.drawable.icon_warning);
        mIcons[2] = ContextCompat.getDrawable(context, R.drawable.icon_error);
    }

    /**
     * Neither mode setter notifies the adapter, so rows already on screen keep their look until
     * they are bound again.
     */
    public void setIsSearchAddress(boolean value) {
        mIsSearchAddress = value;
    }

    public void setShowAddressDetail(boolean value) {
        mShowAddressDetail = value;
    }
}
