/*
 * Converts a service voice prompt into a Prompt and keeps one shared, stateless instance. The
 * position, speech, text, minimum time and minimum distance are copied unchanged.
 */
package com.solviren.navigation.internal.mapping;

import com.solviren.navigation.model.Prompt;
import com.solviren.navigation.v3.service.model.Navigation;

/**
 * Maps a voice prompt of the service to a {@link Prompt}.
 */
public class PromptToGuidancePromptMapper implements Mapper<Navigation.Prompt, Prompt> {
    public static final PromptToGuidancePromptMapper INSTANCE = new PromptToGuidancePromptMapper();

    @Override
    public Prompt map(Navigation.Prompt prompt) {
        // Only AFTER maps to AFTER; every other placement value becomes BEFORE.
        return new Prompt(prompt.getPosition(),
                prompt.getPlacement() == Navigation.Prompt.Placement.AFTER ? Prompt.Placement.AFTER : Prompt.Placement.BEFORE,
                prompt.getSpeech(), prompt.getText(), prompt.getMinTime(), prompt.getMinDistance());
    }
}
