/*
 * Builds a row of shortcut buttons for home, office, search and find places, inflated from a
 * layout and all wired to the one click listener given to createField. initUI hides the home,
 * office and find-places buttons according to the session's user and company settings.
 * changeToReselectForm later replaces the whole row with a single reselect-address button that has
 * its own listener. Instances come only from createField, because the constructor is private.
 */
package com.quarivo.selnerix.widget.fields.trip;

import android.content.Context;
import android.view.View;

import com.quarivo.selnerix.R;
import com.quarivo.selnerix.login.Session;
import com.quarivo.selnerix.widget.fields.FieldView;
import com.quarivo.selnerix.widget.fields.validator.IFieldValidator;

public class ThreeButtonField extends FieldView {

    /**
     * The one listener shared by all four shortcut buttons, so the handler has to tell them apart
     * by the clicked view.
     */
    private View.OnClickListener mOnClickListener;

    private View mView;

    /**
     * The listener is stored before initUI runs because initUI hands mOnClickListener to the
     * buttons, and with the other order they would get null.
     */
    private ThreeButtonField(Context mContext, View.OnClickListener onClickListener) {
        super(mContext);
        mOnClickListener = onClickListener;
        initUI();
    }

    public static final ThreeButtonField createField(Context context, View.OnClickListener onClickListener){
        return new ThreeButtonField(context,onClickListener);
    }

    @Override
    public void setValue(Object objValue) {

    }

    @Override
    public void clearValue() {

    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // Because this view is passed as the parent, the layout is attached to this field and
        // mView is the root of the inflated tree.
        mView = inflate(getContext(), R.layout.three_button_field, this);
        // Set the minimum height of this view.
        int height = (int)getResources().getDimension(R.dimen.fv_height);
        setMinimumHeight(height);
        setLayerType(View.LAYER_TYPE_HARDWARE,null);
        mView.findViewById(R.id.three_btn_home).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.three_btn_office).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.three_btn_search).setOnClickListener(mOnClickListener);
        mView.findViewById(R.id.three_btn_find_places).setOnClickListener(mOnClickListener);

        // The search button is never hidden here, while home and office disappear when the session
        // reports their addresses as invalid.
        if (!Session.UserSettings.isHomeValid())
            mView.findViewById(R.id.three_btn_home).setVisibility(View.GONE);
        if (!Session.UserSettings.isWorkValid())
            mView.findViewById(R.id.three_btn_office).setVisibility(View.GONE);
        if (!Session.CompanySettings.allowSearchPlaces())
            mView.findViewById(R.id.three_btn_find_places).setVisibility(View.GONE);

    }

    /**
     * Hides all four shortcut buttons and shows only the reselect button, bound to the new
     * listener; this relies on initUI having already set mView.
     */
    public void changeToReselectForm(View.OnClickListener onClickListener){
        mView.findViewById(R.id.three_btn_home).setVisibility(View.GONE);
        mView.findViewById(R.id.three_btn_office).setVisibility(View.GONE);
        mView.findViewById(R.id.three_btn_search).setVisibility(View.GONE);
        mView.findViewById(R.id.three_btn_find_places).setVisibility(View.GONE);
        mView.findViewById(R.id.three_btn_reselect_address).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.three_btn_reselect_address).setOnClickListener(onClickListener);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public IFieldValidator getValidator() {
        return null;
    }

    @Override
    public Object update(Object object, boolean isMandatory) {
        return null;
    }
}
