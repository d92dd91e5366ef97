/*
 * Tests Overdrive and Delay without sound lines by chaining each one after a fixed sample source
 * and comparing exact output arrays.
 */
package tortero.fx;

import static org.junit.Assert.assertArrayEquals;

import javax.sound.sampled.AudioFormat;

import org.junit.Test;

public class EffectsTest {

    @Test
    public void overdriveAmplifiesByDriveClipsAndScalesByLevel() {
        Overdrive overdrive = new Overdrive();
        overdrive.previous = source(1000, -1000, 100, 32767, -32768);
        overdrive.switchOn();
        overdrive.setDrive(1);
        overdrive.setLevel(100);
        assertArrayEquals(new short[] {1000, -1000, 100, 32767, -32768}, pull(overdrive, 5));
        overdrive.setLevel(50);
        // Level 50 halves each sample and expects rounding: 32767 becomes 16384, and -32768
        // becomes -16384.
        assertArrayEquals(new short[] {500, -500, 50, 16384, -16384}, pull(overdrive, 5));
        overdrive.setDrive(100);
        overdrive.setLevel(100);
        // Drive 100 turns 1000 into 100000, which clips to 32767, while 100 becomes 10000 and
        // stays in range.
        assertArrayEquals(new short[] {32767, -32768, 10000, 32767, -32768}, pull(overdrive, 5));
    }

    @Test
    public void delayKeepsStereoChannelsAlignedAndSumsInRange() {
        // 1500 Hz stereo: 1 ms is 3 samples, rounded down to a whole frame of 2
        Delay delay = new Delay(new AudioFormat(1500, 16, 2, true, false));
        delay.previous = source(30000, 0, 30000, 0, 0, 0, 0, 0);
        delay.switchOn();
        delay.setDelayInMs(1);
        delay.setWetLevel(100);
        delay.setFeedbackLevel(0);
        // With a delay of 2 samples, sample 2 is 30000 plus 30000, clipped to 32767. Sample 4
        // repeats the stored 30000, since feedback 0 added nothing.
        assertArrayEquals(new short[] {30000, 0, 32767, 0, 30000, 0, 0, 0}, pull(delay, 8));
    }

    /**
     * Writes all its values from offset on and returns their count, refilling the same values on
     * every pull.
     */
    private static AbstractEffect source(final int... values) {
        return new AbstractEffect() {
            public int getSamples(short[] samples, int offset) {
                for (int i = 0; i < values.length; i++) {
                    samples[offset + i] = (short) values[i];
                }
                return values.length;
            }
        };
    }

    private static short[] pull(AbstractEffect effect, int length) {
        short[] samples = new short[length];
        effect.getSamples(samples, 0);
        return samples;
    }
}
