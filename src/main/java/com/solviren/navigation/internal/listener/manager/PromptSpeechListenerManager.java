package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.listener.PromptSpeechListener;
import com.solviren.navigation.model.Prompt;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notifies listeners in insertion order on the calling thread; registering one listener twice
 * makes it hear every prompt twice.
 */
public class PromptSpeechListenerManager {
    private List<PromptSpeechListener> mListeners = new CopyOnWriteArrayList<>();

    public PromptSpeechListenerManager() {}

    /**
     * Adds the {@link PromptSpeechListener} to broadcast prompt speech related updates to.
     *
     * @param listener Listener to add.
     */
    public void addListener( PromptSpeechListener listener ) {
        mListeners.add( listener );
    }

    /**
     * Removes the {@link PromptSpeechListener} from prompt speech related updates.
     *
     * @param listener Listener to remove.
     *
     * @return True if the listener was removed, false otherwise.
     */
    public boolean removeListener( PromptSpeechListener listener ) {
        return mListeners.remove( listener );
    }

    public void notifyListenersPromptSpeechBegun( Prompt prompt ) {
        for ( PromptSpeechListener listener : mListeners ) {
            listener.onPromptSpeechBegun( prompt );
        }
    }

    /**
     * wasCancelled is passed through unchanged; begun prompts are not tracked, so completion is
     * sent even without a matching begin.
     */
    public void notifyListenersPromptSpeechCompleted( Prompt prompt, boolean wasCancelled ) {
        for ( PromptSpeechListener listener : mListeners ) {
            listener.onPromptSpeechCompleted( prompt, wasCancelled );
        }
    }
}
