/*
 * Callbacks for a prompt to show or speak, with its audibility flag, and for cancelling prompts.
 */
package com.solviren.navigation.listener;

import com.solviren.navigation.model.Prompt;

public interface PromptListener {

    void onPromptReceived(Prompt prompt, boolean isAudible);

    void onShouldCancelPrompts();
}
