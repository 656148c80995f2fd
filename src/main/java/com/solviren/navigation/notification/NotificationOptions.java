/*
 * Holds the channel id and name, small icon resource and title that the notification code reads;
 * being Serializable, it can be put into an Intent or Bundle.
 */
package com.solviren.navigation.notification;

import java.io.Serializable;

/**
 * How the navigation service's foreground notification is shown: its channel, icon and title.
 */
public class NotificationOptions implements Serializable {
    /**
     * The same id names the channel that NotificationChannelUtil creates and the channel
     * NotificationHelper builds for, so both stay in step.
     */
    private final String mChannelId;
    private final String mChannelName;
    /**
     * A drawable resource id; NotificationHelper swaps it for a maneuver icon when the icon
     * provider returns a nonzero id.
     */
    private final int mSmallIconId;
    private final String mTitle;

    public NotificationOptions(String channelId, String channelName, int smallIconId, String title) {
        mChannelId = channelId;
        mChannelName = channelName;
        mSmallIconId = smallIconId;
        mTitle = title;
    }

    public String getChannelId() {
        return mChannelId;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public int getSmallIconId() {
        return mSmallIconId;
    }

    public String getTitle() {
        return mTitle;
    }
}
