/*
 * Tracks which speed limit spans are currently entered and relays boundary crossings to
 * SpeedLimitSpanListener instances. A crossing updates the entered set before any listener is
 * called. The clear-and-notify path reports every still-entered span as exited with nothing
 * entered, while clearEnteredSpans resets the set without telling anyone.
 */
package com.solviren.navigation.internal.listener.manager;

import com.solviren.navigation.listener.SpeedLimitSpanListener;
import com.solviren.navigation.model.SpeedLimitSpan;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedLimitSpanListenerManager {
    private List<SpeedLimitSpanListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Set of currently entered {@link SpeedLimitSpan}.
     */
    private Set<SpeedLimitSpan> mCurrentlyEnteredSpans = new HashSet<>();

    public SpeedLimitSpanListenerManager(SpeedLimitSpanListener... listeners) {
        mListeners.addAll( Arrays.asList( listeners ) );
    }

    public void addListener( SpeedLimitSpanListener speedLimitSpanListener ) {
        mListeners.add( speedLimitSpanListener );
    }

    public boolean removeListener( SpeedLimitSpanListener speedLimitSpanListener ) {
        return mListeners.remove( speedLimitSpanListener );
    }

    public void notifyListenersBoundariesCrossed( Set<SpeedLimitSpan> exitedSpeedLimitSpans, Set<SpeedLimitSpan> enteredSpeedLimitSpans ) {
        // Exits are removed before entries are added, so a span found in both sets stays entered;
        // for example, entered {A,B} with exited {A} and entered {A,C} becomes {A,B,C}.
        mCurrentlyEnteredSpans.removeAll( exitedSpeedLimitSpans );
        mCurrentlyEnteredSpans.addAll( enteredSpeedLimitSpans );
        for ( SpeedLimitSpanListener listener : mListeners ) {
            listener.onSpeedLimitBoundariesCrossed( exitedSpeedLimitSpans, enteredSpeedLimitSpans );
        }
    }

    public void clearEnteredSpeedLimitSpansAndNotifyListeners() {
        // The copy is taken before clearing because listeners must receive the spans that were
        // entered, not the emptied set.
        HashSet<SpeedLimitSpan> exitedSpeedLimitSpans = new HashSet<>( mCurrentlyEnteredSpans );
        clearEnteredSpans();
        for ( SpeedLimitSpanListener listener : mListeners ) {
            listener.onSpeedLimitBoundariesCrossed( exitedSpeedLimitSpans, Collections.emptySet() );
        }
    }

    public void clearEnteredSpans() {
        mCurrentlyEnteredSpans.clear();
    }
}
