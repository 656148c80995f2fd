package com.solviren.navigation.service;

import android.content.Context;
import android.os.Parcelable;

import com.solviren.navigation.model.Prompt;

/**
 * Speaks or shows the navigation prompts while no client is attached to the navigation service. Handed to the
 * service in a Bundle, so it must be Parcelable.
 */
public interface AlternativePromptHandler extends Parcelable {
    void initialize(Context context);

    void deinitialize();

    void onPromptReceived(Prompt prompt);

    void cancelPrompts();
}
