package com.solviren.navigation.internal.progress;

import android.os.Handler;

import com.solviren.navigation.internal.ShapeCalculator;
import com.solviren.navigation.internal.model.passpoint.PromptSpan;
import com.solviren.navigation.internal.util.ArgumentValidator;
import com.solviren.navigation.listener.PromptListener;
import com.solviren.navigation.model.Maneuver;
import com.solviren.navigation.model.PositionSpan;
import com.solviren.navigation.model.Prompt;
import com.solviren.navigation.model.Route;
import com.solviren.navigation.model.RouteLeg;
import com.solviren.navigation.model.Shape;
import com.solviren.navigation.model.location.Destination;
import com.solviren.navigation.model.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class to play guidance prompts as the user navigates along their route
 *
 */


public class GuidancePromptRouteProgressHandler extends BaseRouteProgressHandler {

    /**
     * Compared against the whole-number percentage from overlapPercentageBetweenPromptSpans. Only
     * a value above 50 blocks a prompt.
     */
    private static final double MAXIMUM_PROMPT_OVERLAP_ALLOWED_PCT = 50d;
    /**
     * Meters an AFTER prompt's span start may be pushed ahead of its position once the user has
     * already passed it.
     */
    private static final double MAXIMUM_PROMPT_START_GRACE_DISTANCE = 100d;
    /**
     * Seconds. A span is played on this update only if its start can be reached in less than this
     * time at the current speed.
     */
    private static final double MINIMUM_PROMPT_TIME_MARGIN = 1.5d;

    /**
     * The no-arg Handler binds to the looper of the constructing thread, so listeners receive
     * prompts on that thread.
     */
    private final Handler mPlayPromptSpeechHandler = new Handler();
    private final List<PromptListener> mPromptListeners = new CopyOnWriteArrayList<PromptListener>();
    private final ShapeCalculator mPathCalculator;

    /**
     * -1 after acceptRoute or a leg change means no prompt of the leg has been played yet. Only
     * prompts with a higher index are considered again.
     */
    private int mIndexOfLastPromptPlayed;
    private RouteLeg mLegOfLastPromptPlayed;

    /**
     * Constructs a GuidancePromptRouteProgressHandler with the given shape calculator.
     *
     * @param pathCalculator an implementation of ShapeCalculator which will be used to calculate distances over a shape
     */
    public GuidancePromptRouteProgressHandler(ShapeCalculator pathCalculator) {
        mPathCalculator = pathCalculator;
    }

    /**
     * Adds a prompt listener.
     *
     * @param listener an implementation of the {@link PromptListener} interface
     */
    public void addPromptListener(PromptListener listener) {
        mPromptListeners.add(listener);
    }

    /**
     * Removes a prompt listener
     *
     * @param listener the listener to remove
     * @return true if the listener was previously added and removed successfully, false otherwise.
     */
    public boolean removePromptListener(PromptListener listener) {
        return mPromptListeners.remove(listener);
    }

    /**
     * Notifies listeners that prompts should be canceled.
     */
    public void notifyListenersPromptCanceled() {
        for (PromptListener listener : mPromptListeners) {
            listener.onShouldCancelPrompts();
        }
    }

    @Override
    public void handleProgress(Destination destination, Route route, RouteLeg leg, Location currentLocation, double previousPosition, double positionAlong, boolean onRoute, boolean isFinalLeg) {
        ArgumentValidator.assertNotNull("route object can not be null", route);
        if (leg != mLegOfLastPromptPlayed) {
            mIndexOfLastPromptPlayed = -1;
            mLegOfLastPromptPlayed = leg;
        }

        // off route before any prompt was played: play the first prompt right away
        boolean firstPositionUpdate = mIndexOfLastPromptPlayed < 0;
        // A leg with no prompts falls through to the normal maneuver-based selection.
        if (!onRoute && firstPositionUpdate) {
            if (leg.getPrompts().size() > 0) {
                playPrompt(0, leg.getPrompts().get(0), 0.0);
                return;
            }
        }

        // Both lookups assume the maneuvers are sorted by position.
        Maneuver lastManeuver = getLastManeuverBeforePosition(leg.getManeuvers(), positionAlong);
        Maneuver nextManeuver = getFirstManeuverAfterPosition(leg.getManeuvers(), positionAlong);
        if (nextManeuver == null) {
            // no active maneuver, just return
            return;
        }

        double metersPerSecondCurrentSpeed = currentLocation.getSpeed();
        // The negated test also replaces NaN speed, not only zero or negative speed.
        if (!(metersPerSecondCurrentSpeed > 0d)) {
            // to prevent timing out of trying to play speech, set a default speed of 0.1 to turn meters into predicted seconds until arrival
            metersPerSecondCurrentSpeed = 0.1d;
        }

        // only prompts between the last and the next maneuver are considered
        PositionSpan region = new PositionSpan(lastManeuver.getPosition(), nextManeuver.getPosition());

        List<PromptSpan> promptSpansToConsider = getPromptSpansToConsiderInStep(positionAlong, metersPerSecondCurrentSpeed, leg, region);
        List<PromptSpan> filteredSpansToPlay = filterPromptSpansToPlay(positionAlong, metersPerSecondCurrentSpeed, leg, promptSpansToConsider);
        if (filteredSpansToPlay.size() == 0) {
            // nothing to play
            return;
        }

        PromptSpan promptSpanToPlay = getPromptSpanToPlay(leg, filteredSpansToPlay, promptSpansToConsider);
        if (promptSpanToPlay == null) {
            // couldn't choose one span to play
            return;
        }

        Prompt promptToPlay = promptSpanToPlay.getPrompt();

        // Seconds until the span starts. For example, 30 m ahead at 10 m/s gives a 3 s delay.
        // Because the span passed filtering, this is under MINIMUM_PROMPT_TIME_MARGIN.
        double delayBeforePlayback = (mPathCalculator.calculateDistanceBetweenPositions(
                leg.getShape().getCoordinates(),
                positionAlong,
                promptSpanToPlay.getStart())) / metersPerSecondCurrentSpeed;
        // Recording the index keeps this prompt and every earlier one out of later selections.
        int indexOfNewPrompt = leg.getPrompts().indexOf(promptToPlay);

        playPrompt(indexOfNewPrompt, promptToPlay, delayBeforePlayback);
    }

    @Override
    public void acceptRoute(Route route) {
        mIndexOfLastPromptPlayed = -1;
    }

    private void playPrompt(int indexOfNewPrompt, final Prompt promptToPlay, double delayBeforePlaybackInSeconds) {

        Runnable playExecutor = new Runnable() {
            @Override
            public void run() {
                for (PromptListener promptListener : mPromptListeners) {
                    promptListener.onPromptReceived(promptToPlay, false);
                }
            }
        };

        // The index is updated when the prompt is scheduled, not when it is delivered, so the next
        // update will not pick the same prompt again.
        mIndexOfLastPromptPlayed = indexOfNewPrompt;
        mPlayPromptSpeechHandler.removeCallbacksAndMessages(null);
        // Converts seconds to milliseconds and truncates the fraction. For example, 1.2507 s
        // becomes 1250 ms.
        mPlayPromptSpeechHandler.postDelayed(playExecutor, (long) (delayBeforePlaybackInSeconds * 1000d));
    }

    /**
     * Estimates speaking time in milliseconds. For example, a 20-character text gives 1240 + 20 ×
     * 60 = 2440 ms.
     */
    public static long estimateSpeechDuration(String text) {
        // estimated milliseconds needed to speak the given text
        long elapsedTime = 1240 + (text.length() * 60);
        return elapsedTime;
    }

    /**
     * Provides the percentage overlap between a selected prompt span and a candidate prompt span.
     * <p>
     *  The returned value is an integer from 0 to 100 indicating the % overlap of the candidate span over the selected span.
     *
     * @param selectedPromptSpan the selected prompt span object that will be checked for overlap
     * @param candidatePromptSpan a prompt span object that is being checked as a candidate for the overlap
     * @param drivingShape a shape object for the overall driving shape
     * @param pathCalculator a shape calculator implementation for determining distance between positions
     * @return an integer representing the % overlap of the candidate prompt over the selected prompt
     */
    static int overlapPercentageBetweenPromptSpans(PromptSpan selectedPromptSpan, PromptSpan candidatePromptSpan, Shape drivingShape, ShapeCalculator pathCalculator) {

        // if the candidate starts and ends before the selected, it is treated as fully overlapping
        if (candidatePromptSpan.getStart() < selectedPromptSpan.getStart() && candidatePromptSpan.getEnd() < selectedPromptSpan.getEnd()) {
            // 100% overlap
            return 100;
        }

        // if candidate starts after selected ends, there is no overlap
        if (selectedPromptSpan.getEnd() < candidatePromptSpan.getStart()) {
            // 0% overlap
            return 0;
        }

        // get the segment on the selected prompt that is potentially overlapping
        double overlapStart = candidatePromptSpan.getStart();
        double overlapEnd = selectedPromptSpan.getEnd();

        // Example: selected span 100–200, candidate span 150–250, with distances equal to position
        // differences. The overlap is 50 of 100, giving 50. The int cast truncates. A zero-length
        // selected span gives NaN (cast to 0) or infinity (cast to Integer.MAX_VALUE).
        double overlapLength = pathCalculator.calculateDistanceBetweenPositions(drivingShape.getCoordinates(), overlapStart, overlapEnd);
        double selectedLength = pathCalculator.calculateDistanceBetweenPositions(drivingShape.getCoordinates(), selectedPromptSpan.getStart(), selectedPromptSpan.getEnd());
        return (int) (100d * (overlapLength / selectedLength));
    }

    /**
     * Builds one span per remaining prompt in the region. An AFTER span starts at the prompt. A
     * BEFORE span is placed so that speech ends the larger of minDistance and minTime × speed
     * ahead of the prompt.
     */
    private List<PromptSpan> getPromptSpansToConsiderInStep(double currentPosition, double metersPerSecond, RouteLeg routeLeg, PositionSpan criteria) {

        List<Prompt> promptsToConsider = getRemainingPromptsInStep(routeLeg, criteria);
        List<PromptSpan> promptSpans = new ArrayList<PromptSpan>();

        for (Prompt prompt : promptsToConsider) {

            double promptSpanBegin = prompt.getPosition();
            // Long division truncates the estimate to whole seconds before scaling. For example,
            // 2440 ms becomes 2 s, or 20 m at 10 m/s.
            double promptDurationInMeters = (GuidancePromptRouteProgressHandler.estimateSpeechDuration(prompt.getSpeech()) / 1000) * metersPerSecond;
            double promptSpanEnd;

            switch (prompt.getPlacement()) {
                case AFTER:
                    // If the prompt is already behind the user, the start moves to the earlier of
                    // the current position and a point 100 m past the prompt.
                    if (promptSpanBegin < currentPosition) {
                        promptSpanBegin = Math.min(mPathCalculator.calculatePositionAhead(routeLeg.getShape().getCoordinates(), promptSpanBegin, MAXIMUM_PROMPT_START_GRACE_DISTANCE), currentPosition);
                    }

                    promptSpanEnd = mPathCalculator.calculatePositionAhead(routeLeg.getShape().getCoordinates(), promptSpanBegin, promptDurationInMeters);
                    break;
                case BEFORE:
                default:
                    // determine thresholds for begin and end using minTime and minDistance rules
                    double promptSpanEndSpeech = prompt.getPosition();

                    double distanceFromMinTime = prompt.getMinTime() * metersPerSecond;
                    double distanceFromPromptToEndSpeech = Math.max(prompt.getMinDistance(), distanceFromMinTime);

                    promptSpanEnd = mPathCalculator.calculatePositionBehind(routeLeg.getShape().getCoordinates(), promptSpanEndSpeech, distanceFromPromptToEndSpeech);
                    promptSpanBegin = mPathCalculator.calculatePositionBehind(routeLeg.getShape().getCoordinates(), promptSpanEnd, promptDurationInMeters);

                    // If the ideal start is already behind the user, the span restarts at the
                    // earlier of the prompt position and the current position, and it keeps the
                    // speech length.
                    if (promptSpanBegin < currentPosition) {
                        promptSpanBegin = Math.min(prompt.getPosition(), currentPosition);
                        promptSpanEnd = mPathCalculator.calculatePositionAhead(routeLeg.getShape().getCoordinates(), promptSpanBegin, promptDurationInMeters);
                    }

                    break;
            }

            promptSpans.add(new PromptSpan(prompt, promptSpanBegin, promptSpanEnd));
        }

        return promptSpans;
    }

    /**
     * Scans from just after the last played prompt. Prompts before the region are skipped. The
     * scan stops at the first prompt beyond the region's end, so prompts must be sorted by
     * position.
     */
    private List<Prompt> getRemainingPromptsInStep(RouteLeg routeLeg, PositionSpan criteria) {
        List<Prompt> promptsToConsider = new ArrayList<Prompt>();
        for (int i = mIndexOfLastPromptPlayed + 1; i < routeLeg.getPrompts().size(); i++) {
            Prompt prompt = routeLeg.getPrompts().get(i);
            if ((criteria.getStart() <= prompt.getPosition() && prompt.getPosition() <= criteria.getEnd())) {
                promptsToConsider.add(prompt);
            } else if (prompt.getPosition() > criteria.getEnd()) {
                break;
            }
        }
        return promptsToConsider;
    }

    private List<PromptSpan> filterPromptSpansToPlay(double currentPosition, double metersPerSecond, RouteLeg routeLeg, List<PromptSpan> promptSpansToConsider) {

        List<PromptSpan> promptsToPlay = new ArrayList<PromptSpan>();
        for (PromptSpan promptSpan : promptSpansToConsider) {
            // Spans whose start is already behind the current position are never played.
            if (currentPosition <= promptSpan.getStart()) {
                double timeToPromptSpan = (mPathCalculator.calculateDistanceBetweenPositions(routeLeg.getShape().getCoordinates(), currentPosition, promptSpan.getStart())) / metersPerSecond;

                // only spans starting within the time margin are eligible
                if (!(timeToPromptSpan < MINIMUM_PROMPT_TIME_MARGIN)) {
                    continue;
                }

                // add to eligible spans for playing
                promptsToPlay.add(promptSpan);
            }
        }

        return promptsToPlay;
    }

    /**
     * Picks the playable span whose prompt lies furthest along; on a tie, the earliest in the list
     * wins. Returns null if any span further along, playable or not, overlaps it by more than the
     * limit.
     */
    private PromptSpan getPromptSpanToPlay(RouteLeg routeLeg, List<PromptSpan> spansToPlay, List<PromptSpan> allSpans) {
        // this preferences the latest span in the list
        PromptSpan selectedSpan = spansToPlay.get(0);
        if (spansToPlay.size() > 1) {
            for (PromptSpan candidateSpan : spansToPlay) {
                if (selectedSpan.getPrompt().getPosition() < candidateSpan.getPrompt().getPosition()) {
                    selectedSpan = candidateSpan;
                }
            }
        }

        // for the selected prospective span, check overlap of all the other spans to determine if we can actually play the prompt, given overlap restrictions
        PromptSpan spanToPlay = selectedSpan;
        for (PromptSpan promptSpan : allSpans) {
            // Compares by identity. This works because the playable spans are the same instances
            // held in allSpans.
            if (promptSpan == spanToPlay) {
                continue;
            }

            // Only spans whose prompt lies at or after the selected one can block it.
            if (promptSpan.getPrompt().getPosition() < spanToPlay.getPrompt().getPosition()) {
                continue;
            }

            int overlapPercentage = GuidancePromptRouteProgressHandler.overlapPercentageBetweenPromptSpans(spanToPlay, promptSpan, routeLeg.getShape(), mPathCalculator);
            // return if the percentage of overlap is too high
            if (overlapPercentage > GuidancePromptRouteProgressHandler.MAXIMUM_PROMPT_OVERLAP_ALLOWED_PCT) {
                return null;
            }
        }

        return selectedSpan;
    }

    /**
     * Returns null for an empty list, or when the first maneuver already lies beyond the position.
     */
    private Maneuver getLastManeuverBeforePosition(List<Maneuver> maneuvers, double position) {

        if (maneuvers.size() == 0) {
            return null;
        }

        Maneuver lastManeuver = null;
        for (Maneuver maneuver : maneuvers) {
            if (maneuver.getPosition() <= position) {
                lastManeuver = maneuver;
            } else {
                break;
            }
        }
        return lastManeuver;
    }

    /**
     * Returns null when no maneuver lies strictly beyond the position.
     */
    private Maneuver getFirstManeuverAfterPosition(List<Maneuver> maneuvers, double position) {
        for (Maneuver maneuver : maneuvers) {
            if (maneuver.getPosition() > position) {
                return maneuver;
            }
        }

        return null;
    }
}
