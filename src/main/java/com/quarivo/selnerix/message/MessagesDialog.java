/*
 * Builds a two-tab dialog over one shared message list. The constructor keeps the two MessageList
 * results, and onCreate fills the RecyclerView with the global messages and hands the adapter and
 * the dialog to a tab listener. The close button dismisses the dialog through DismissListener. The
 * static helpers flatten each result into a new list, treating a null, failed or result-less
 * MessageList as empty, and hasMessages uses the same flattening.
 */
package com.quarivo.selnerix.message;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.quarivo.selnerix.R;

import java.util.ArrayList;
import java.util.List;

import selnerix.quarivo.com.sdk.model.info.Message;
import selnerix.quarivo.com.sdk.model.info.MessageList;

/**
 * Shows the global and the company messages in two tabs, from the pair MainPresenter loads
 * (global list first, company list second).
 */
public class MessagesDialog extends Dialog {

    private final MessageList mGlobalMessages;
    private final MessageList mCompanyMessages;

    /**
     * The array needs at least two entries or the indexing throws. Either entry may be null, and a
     * null entry reads as an empty list.
     */
    public MessagesDialog(Context context, MessageList[] messageLists) {
        super(context);
        mGlobalMessages = messageLists[0];
        mCompanyMessages = messageLists[1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_messages);

        // The global list is shown first, matching the first tab added below.
        MessageAdapter adapter = new MessageAdapter(createGlobalMessageList());
        RecyclerView list = findViewById(R.id.messages_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);

        TabLayout tabs = findViewById(R.id.messages_tabs);
        // Each tab's tag is its own title string resource id.
        tabs.addTab(tabs.newTab().setText(R.string.global_messages).setTag(R.string.global_messages));
        tabs.addTab(tabs.newTab().setText(R.string.company_messages).setTag(R.string.company_messages));
        tabs.addOnTabSelectedListener(new TabSelectionListener(this, adapter));
        findViewById(R.id.messages_close).setOnClickListener(new DismissListener(this));
    }

    /**
     * True when either list holds a message.
     */
    public static boolean hasMessages(MessageList[] messageLists) {
        // A null array gives false, but a non-null array needs two entries. The company side is
        // only read when the global side is empty, because || short-circuits.
        return messageLists != null && (!globalMessages(messageLists[0]).isEmpty() || !companyMessages(messageLists[1]).isEmpty());
    }

    List<Message> createGlobalMessageList() {
        return globalMessages(mGlobalMessages);
    }

    List<Message> createCompanyMessageList() {
        return companyMessages(mCompanyMessages);
    }

    private static List<Message> globalMessages(MessageList messageList) {
        List<Message> messages = new ArrayList<>();
        // A MessageList flagged with an error adds nothing, even if its result carries messages.
        if (isUsable(messageList) && messageList.getResult().getGlobalMessages() != null) {
            messages.addAll(messageList.getResult().getGlobalMessages());
        }
        return messages;
    }

    /**
     * The company's trip messages, then its expense messages.
     */
    private static List<Message> companyMessages(MessageList messageList) {
        // An unusable list, or one whose two parts are both null, gives an empty list, never null.
        List<Message> messages = new ArrayList<>();
        if (isUsable(messageList)) {
            if (messageList.getResult().getCompanyMessagesTrip() != null) {
                messages.addAll(messageList.getResult().getCompanyMessagesTrip());
            }
            if (messageList.getResult().getCompanyMessagesExpense() != null) {
                messages.addAll(messageList.getResult().getCompanyMessagesExpense());
            }
        }
        return messages;
    }

    private static boolean isUsable(MessageList messageList) {
        return messageList != null && !messageList.hasError() && messageList.getResult() != null;
    }
}
