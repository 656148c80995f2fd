package com.solviren.navigation.internal.model.passpoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.solviren.navigation.model.PositionSpan;
import com.solviren.navigation.model.Prompt;

/**
 * A prompt span represents a position range over which a given prompt may be played in a route step.
 *
 */
public class PromptSpan extends PositionSpan implements Parcelable {

    /**
     * createFromParcel reads two doubles (begin, then end) and then the prompt. It relies on the
     * superclass writing exactly those two doubles first, so both sides must change together.
     */
    public static final Parcelable.Creator<PromptSpan> CREATOR =
            new PromptSpanCreator();
    private Prompt mPrompt;

    /**
     * Constructs a new prompt span for the given prompt with the given begin and end positions.  See {@link #getStart()} and {@link
     * #getEnd()} for more details.
     *
     * @param prompt the prompt to play over this prompt span.
     * @param spanBegin the start position of this prompt span.
     * @param spanEnd the end position of this prompt span.
     */
    public PromptSpan(Prompt prompt, double spanBegin, double spanEnd) {

        super(spanBegin, spanEnd);
        mPrompt = prompt;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The prompt must follow the span bounds to match the read order in PromptSpanCreator.
        out.writeParcelable(mPrompt, 0);
    }

    /**
     * This method always returns 0.
     *
     * @see android.os.Parcelable#describeContents()
     *
     * @return 0 always
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the prompt to play over this prompt span.
     *
     * @return the prompt to play.
     *
     */
    public Prompt getPrompt() {
        return mPrompt;
    }

    private static class PromptSpanCreator implements
            Parcelable.Creator<PromptSpan> {

        @Override
        public PromptSpan createFromParcel(Parcel in) {
            double begin = in.readDouble();
            double end = in.readDouble();
            // Prompt's class loader lets the parcel instantiate the Prompt it wrote.
            Prompt prompt = in.readParcelable(Prompt.class.getClassLoader());
            return new PromptSpan(prompt, begin, end);
        }

        @Override
        public PromptSpan[] newArray(int size) {
            return new PromptSpan[size];
        }
    }

}
