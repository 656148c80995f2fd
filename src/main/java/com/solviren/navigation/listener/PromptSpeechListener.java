package com.solviren.navigation.listener;

import com.solviren.navigation.model.Prompt;

/**
 * Told when speaking a prompt begins and ends.
 */
public interface PromptSpeechListener {
    void onPromptSpeechBegun(Prompt prompt);

    void onPromptSpeechCompleted(Prompt prompt, boolean wasCancelled);
}
