/*
 * Switches the adapter's list when a tab is chosen, using the tab's tag to choose between the
 * dialog's global list and its company list.
 */
package com.quarivo.selnerix.message;

import com.quarivo.selnerix.R;
import com.google.android.material.tabs.TabLayout;

class TabSelectionListener implements TabLayout.BaseOnTabSelectedListener {

    final MessagesDialog dialog;
    final MessageAdapter adapter;

    TabSelectionListener(MessagesDialog dialog, MessageAdapter adapter) {
        this.dialog = dialog;
        this.adapter = adapter;
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each tab's tag must be set to one of the two string resource ids, boxed as an Integer. A
        // tab with any other tag leaves the list unchanged.
        if (tab.getTag().equals(R.string.global_messages)){
            adapter.setData(dialog.createGlobalMessageList());
        } else if (tab.getTag().equals(R.string.company_messages)){
            adapter.setData(dialog.createCompanyMessageList());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
