/*
 * Gives typed access to the thirty child views of a RelativeLayout-rooted screen layout: address
 * fields, a type spinner, destination icons, option switches, a RecyclerView, search, toolbar and
 * bottom navigation. Instances come only from the static inflate overloads or from bind. inflate
 * builds the tree from the layout resource, optionally adds it to a parent, and then calls bind to
 * resolve every child by id. bind either returns a fully populated object or throws naming the
 * first missing id, so no field is ever null afterwards.
 */
package com.quarivo.selnerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quarivo.selnerix.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Immutable after construction, and the private constructor means bind is the only way an instance
 * comes into being.
 */
public final class SelectDestinationActivityLayoutBinding implements ViewBinding {
  /**
   * Top of the bound tree, held with its narrower type so getRoot needs no cast at the call site.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like every public view field here, it is final and non-null, because bind throws before
   * construction when its lookup fails.
   */
  @NonNull
  public final LinearLayout addressSearchBar;

  @NonNull
  public final Spinner addressTypeSpinner;

  @NonNull
  public final ImageView addressTypeSpinnerArrow;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final LinearLayout destinationAddressFields;

  @NonNull
  public final TextView destinationAddressTitle;

  @NonNull
  public final ImageView destinationHomeIcon;

  @NonNull
  public final ImageView destinationManualEntryIcon;

  @NonNull
  public final ImageView destinationPlacesIcon;

  @NonNull
  public final ImageView destinationWorkIcon;

  @NonNull
  public final FloatingActionButton floatingUpArrow;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Button navigationContinue2;

  @NonNull
  public final NestedScrollView parentScroller;

  @NonNull
  public final LinearLayout quickDestinationsContainer;

  @NonNull
  public final LinearLayout quickDestinationsRow;

  @NonNull
  public final SearchView search;

  @NonNull
  public final LinearLayout selectDestinationScreenuserSettingsMemo;

  @NonNull
  public final LinearLayout selectDestinationScreenuserSettingsSwitchFields;

  @NonNull
  public final Button skipForNowBtn;

  @NonNull
  public final LinearLayout skipForNowParent;

  @NonNull
  public final LinearLayout startAddressFields;

  @NonNull
  public final RelativeLayout startingAddressContainer;

  @NonNull
  public final TextView startingAddressTitle;

  /**
   * The three switches are declared as SwitchCompat, so the views with these ids must be that
   * class or a subclass. Otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat switchAvoidHighways;

  @NonNull
  public final SwitchCompat switchAvoidTolls;

  @NonNull
  public final SwitchCompat switchTurnByTurnDirections;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout toolbarContainer;

  @NonNull
  public final LinearLayout tripOptionsContainer;

  /**
   * Takes its arguments purely by position, and many share a type: nine LinearLayouts, five
   * ImageViews and three SwitchCompats. Swapping two same-typed arguments in bind's call would
   * still compile but bind each field to the wrong view, so this order must match that call
   * exactly.
   */
  private SelectDestinationActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addressSearchBar, @NonNull Spinner addressTypeSpinner,
      @NonNull ImageView addressTypeSpinnerArrow,
      @NonNull BottomNavigationView bottomNavigation,
      @NonNull LinearLayout destinationAddressFields,
      @NonNull TextView destinationAddressTitle, @NonNull ImageView destinationHomeIcon,
      @NonNull ImageView destinationManualEntryIcon, @NonNull ImageView destinationPlacesIcon,
      @NonNull ImageView destinationWorkIcon, @NonNull FloatingActionButton floatingUpArrow,
      @NonNull RecyclerView list, @NonNull Button navigationContinue2,
      @NonNull NestedScrollView parentScroller,
      @NonNull LinearLayout quickDestinationsContainer,
      @NonNull LinearLayout quickDestinationsRow, @NonNull SearchView search,
      @NonNull LinearLayout selectDestinationScreenuserSettingsMemo,
      @NonNull LinearLayout selectDestinationScreenuserSettingsSwitchFields,
      @NonNull Button skipForNowBtn, @NonNull LinearLayout skipForNowParent,
      @NonNull LinearLayout startAddressFields,
      @NonNull RelativeLayout startingAddressContainer,
      @NonNull TextView startingAddressTitle, @NonNull SwitchCompat switchAvoidHighways,
      @NonNull SwitchCompat switchAvoidTolls,
      @NonNull SwitchCompat switchTurnByTurnDirections, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout toolbarContainer, @NonNull LinearLayout tripOptionsContainer) {
    // Plain assignments with no checks. The non-null guarantee rests entirely on bind having
    // verified each argument first.
    this.rootView = rootView;
    this.addressSearchBar = addressSearchBar;
    this.addressTypeSpinner = addressTypeSpinner;
    this.addressTypeSpinnerArrow = addressTypeSpinnerArrow;
    this.bottomNavigation = bottomNavigation;
    this.destinationAddressFields = destinationAddressFields;
    this.destinationAddressTitle = destinationAddressTitle;
    this.destinationHomeIcon = destinationHomeIcon;
    this.destinationManualEntryIcon = destinationManualEntryIcon;
    this.destinationPlacesIcon = destinationPlacesIcon;
    this.destinationWorkIcon = destinationWorkIcon;
    this.floatingUpArrow = floatingUpArrow;
    this.list = list;
    this.navigationContinue2 = navigationContinue2;
    this.parentScroller = parentScroller;
    this.quickDestinationsContainer = quickDestinationsContainer;
    this.quickDestinationsRow = quickDestinationsRow;
    this.search = search;
    this.selectDestinationScreenuserSettingsMemo = selectDestinationScreenuserSettingsMemo;
    this.selectDestinationScreenuserSettingsSwitchFields = selectDestinationScreenuserSettingsSwitchFields;
    this.skipForNowBtn = skipForNowBtn;
    this.skipForNowParent = skipForNowParent;
    this.startAddressFields = startAddressFields;
    this.startingAddressContainer = startingAddressContainer;
    this.startingAddressTitle = startingAddressTitle;
    this.switchAvoidHighways = switchAvoidHighways;
    this.switchAvoidTolls = switchAvoidTolls;
    this.switchTurnByTurnDirections = switchTurnByTurnDirections;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.tripOptionsContainer = tripOptionsContainer;
  }

  /**
   * Narrows ViewBinding's View return type to RelativeLayout, the type bind casts the root to.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. The root's layout_ attributes are therefore not turned into layout
   * parameters, and the tree is not attached anywhere.
   */
  @NonNull
  public static SelectDestinationActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Passing a parent with attachToParent
   * false still lets the inflater build the root's layout parameters from the parent's type.
   */
  @NonNull
  public static SelectDestinationActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the explicit addView so that the inflater returns the layout root
    // itself, not the parent.
    View root = inflater.inflate(R.layout.select_destination_activity_layout, parent, false);
    if (attachToParent) {
      // This runs before bind. If a required view then turns out to be missing, the exception is
      // thrown with the new tree already added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectDestinationActivityLayoutBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be named in the error.
    int id;
    // Every successful path returns from inside this labeled block. A break jumps past it to the
    // error code below, with id still holding the id whose lookup returned null.
    missingId: {
      id = R.id.address_search_bar;
      // findChildViewById searches the views beneath rootView and returns null when none carries
      // the id. The generic result is cast to the declared type, so a view of another class throws
      // ClassCastException before the null check is reached.
      LinearLayout addressSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (addressSearchBar == null) {
        // Leaves at the first absent view, so later ids are never checked. For example, if
        // address_search_bar and toolbar are both missing, only address_search_bar is reported.
        break missingId;
      }

      id = R.id.address_type_spinner;
      Spinner addressTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinner == null) {
        break missingId;
      }

      id = R.id.address_type_spinner_arrow;
      ImageView addressTypeSpinnerArrow = ViewBindings.findChildViewById(rootView, id);
      if (addressTypeSpinnerArrow == null) {
        break missingId;
      }

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.destination_address_fields;
      LinearLayout destinationAddressFields = ViewBindings.findChildViewById(rootView, id);
      if (destinationAddressFields == null) {
        break missingId;
      }

      id = R.id.destination_address_title;
      TextView destinationAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (destinationAddressTitle == null) {
        break missingId;
      }

      id = R.id.destination_home_icon;
      ImageView destinationHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (destinationHomeIcon == null) {
        break missingId;
      }

      id = R.id.destination_manual_entry_icon;
      ImageView destinationManualEntryIcon = ViewBindings.findChildViewById(rootView, id);
      if (destinationManualEntryIcon == null) {
        break missingId;
      }

      id = R.id.destination_places_icon;
      ImageView destinationPlacesIcon = ViewBindings.findChildViewById(rootView, id);
      if (destinationPlacesIcon == null) {
        break missingId;
      }

      id = R.id.destination_work_icon;
      ImageView destinationWorkIcon = ViewBindings.findChildViewById(rootView, id);
      if (destinationWorkIcon == null) {
        break missingId;
      }

      id = R.id.floatingUpArrow;
      FloatingActionButton floatingUpArrow = ViewBindings.findChildViewById(rootView, id);
      if (floatingUpArrow == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.navigation_continue2;
      Button navigationContinue2 = ViewBindings.findChildViewById(rootView, id);
      if (navigationContinue2 == null) {
        break missingId;
      }

      id = R.id.parent_scroller;
      NestedScrollView parentScroller = ViewBindings.findChildViewById(rootView, id);
      if (parentScroller == null) {
        break missingId;
      }

      id = R.id.quick_destinations_container;
      LinearLayout quickDestinationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (quickDestinationsContainer == null) {
        break missingId;
      }

      id = R.id.quick_destinations_row;
      LinearLayout quickDestinationsRow = ViewBindings.findChildViewById(rootView, id);
      if (quickDestinationsRow == null) {
        break missingId;
      }

      // The id search is also used by the searchable list dialog layout. The lookup is confined to
      // this rootView, so the two never clash.
      id = R.id.search;
      SearchView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.select_destination_screenuser_settings_memo;
      LinearLayout selectDestinationScreenuserSettingsMemo = ViewBindings.findChildViewById(rootView, id);
      if (selectDestinationScreenuserSettingsMemo == null) {
        break missingId;
      }

      id = R.id.select_destination_screenuser_settings_switch_fields;
      LinearLayout selectDestinationScreenuserSettingsSwitchFields = ViewBindings.findChildViewById(rootView, id);
      if (selectDestinationScreenuserSettingsSwitchFields == null) {
        break missingId;
      }

      id = R.id.skip_for_now_btn;
      Button skipForNowBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipForNowBtn == null) {
        break missingId;
      }

      id = R.id.skip_for_now_parent;
      LinearLayout skipForNowParent = ViewBindings.findChildViewById(rootView, id);
      if (skipForNowParent == null) {
        break missingId;
      }

      id = R.id.start_address_fields;
      LinearLayout startAddressFields = ViewBindings.findChildViewById(rootView, id);
      if (startAddressFields == null) {
        break missingId;
      }

      id = R.id.starting_address_container;
      RelativeLayout startingAddressContainer = ViewBindings.findChildViewById(rootView, id);
      if (startingAddressContainer == null) {
        break missingId;
      }

      id = R.id.starting_address_title;
      TextView startingAddressTitle = ViewBindings.findChildViewById(rootView, id);
      if (startingAddressTitle == null) {
        break missingId;
      }

      id = R.id.switch_avoid_highways;
      SwitchCompat switchAvoidHighways = ViewBindings.findChildViewById(rootView, id);
      if (switchAvoidHighways == null) {
        break missingId;
      }

      id = R.id.switch_avoid_tolls;
      SwitchCompat switchAvoidTolls = ViewBindings.findChildViewById(rootView, id);
      if (switchAvoidTolls == null) {
        break missingId;
      }

      id = R.id.switch_turn_by_turn_directions;
      SwitchCompat switchTurnByTurnDirections = ViewBindings.findChildViewById(rootView, id);
      if (switchTurnByTurnDirections == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the AndroidX Toolbar, not android.widget.Toolbar, so the view with this id must be
      // that class or the assignment fails.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      AppBarLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.trip_options_container;
      LinearLayout tripOptionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripOptionsContainer == null) {
        break missingId;
      }

      // The cast is the last check. If the layout's root is not a RelativeLayout, it throws
      // ClassCastException even though all thirty children were found.
      return new SelectDestinationActivityLayoutBinding((RelativeLayout) rootView, addressSearchBar,
          addressTypeSpinner, addressTypeSpinnerArrow, bottomNavigation,
          destinationAddressFields, destinationAddressTitle, destinationHomeIcon,
          destinationManualEntryIcon, destinationPlacesIcon, destinationWorkIcon,
          floatingUpArrow, list, navigationContinue2, parentScroller,
          quickDestinationsContainer, quickDestinationsRow, search,
          selectDestinationScreenuserSettingsMemo,
          selectDestinationScreenuserSettingsSwitchFields, skipForNowBtn, skipForNowParent,
          startAddressFields, startingAddressContainer, startingAddressTitle,
          switchAvoidHighways, switchAvoidTolls, switchTurnByTurnDirections, toolbar,
          toolbarContainer, tripOptionsContainer);
    }
    // Reached only through a break. getResourceName turns the numeric id back into a
    // package:type/entry name, for example com.quarivo.selnerix:id/toolbar when the toolbar lookup
    // failed. It would itself throw Resources.NotFoundException for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws a NullPointerException instead of returning null, so the @NonNull contract of bind
    // holds for every value it returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
