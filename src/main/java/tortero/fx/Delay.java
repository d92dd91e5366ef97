package tortero.fx;

import javax.sound.sampled.AudioFormat;

/**
 * Delay adds to the samples the signal from some milliseconds before,
 * and feeds that delayed signal back so that the repeats die away.
 *
 */
public class Delay extends AbstractEffect
{

    /**
     * MAXDELAYINMS is the longest delay the Effect holds.
     */
    public static final int MAXDELAYINMS = 2000;
    /**
     * sampleRate and channels turn milliseconds into whole frames of samples.
     */
    private final float sampleRate;
    private final int channels;
    /**
     * line holds the delayed signal, written at position.
     */
    private final short[] line;
    private int position = 0;
    private int delayInSamples;
    /**
     * feedbackLevel and wetLevel are in percent.
     */
    private int feedbackLevel = 50;
    private int wetLevel = 50;

    /**
     * @param format
     * the format of the samples, for its sample rate and channel count
     */
    public Delay(AudioFormat format) {
        sampleRate = format.getSampleRate();
        channels = format.getChannels();
        // The line holds MAXDELAYINMS across all channels. At 44100 Hz stereo that is 176400
        // samples.
        line = new short[toSamples(MAXDELAYINMS)];
        setDelayInMs(1000);
    }

    public int getSamples(short[] samples, int offset) {
        int pulled = previous.getSamples(samples, offset);
        // Even when bypassed, the Effect still pulls from previous. The line and position stay as
        // they were, so old repeats return when switched back on.
        if (getByPass()) {
            return pulled;
        }
        for (int i = offset; i < offset + pulled; i++) {
            // Adding line.length keeps the index non-negative. This needs delayInSamples no
            // greater than line.length.
            short delayed = line[(position - delayInSamples + line.length) % line.length];
            // The feedback is stored before the output is made. It is read again delayInSamples
            // later, and it halves on each pass at 50.
            line[position] = clip(samples[i] + delayed * feedbackLevel / 100.0);
            samples[i] = clip(samples[i] + delayed * wetLevel / 100.0);
            position = (position + 1) % line.length;
        }
        return pulled;
    }

    /**
     * @param delayInMs
     * the delay in milliseconds (1 to MAXDELAYINMS)
     */
    public void setDelayInMs(int delayInMs) {
        delayInSamples = toSamples(delayInMs);
    }

    private int toSamples(int ms) {
        // The cast comes before the multiply by channels, so the delay is a whole number of frames
        // and the channels stay aligned. At 44100 Hz stereo, 1000 ms gives 88200 samples.
        return (int) (ms * sampleRate / 1000) * channels;
    }

    /**
     * @param feedbackLevel
     * the part of the delayed signal fed back, in percent (0 to 100)
     */
    public void setFeedbackLevel(int feedbackLevel) {
        this.feedbackLevel = feedbackLevel;
    }

    /**
     * @param wetLevel
     * the part of the delayed signal added to the output, in percent
     */
    public void setWetLevel(int wetLevel) {
        this.wetLevel = wetLevel;
    }

}
