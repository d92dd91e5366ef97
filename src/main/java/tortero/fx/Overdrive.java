package tortero.fx;

/**
 * Overdrive amplifies the samples by a gain that rises with the drive,
 * clips them to the 16-bit range, and scales them by the level.
 *
 */
public class Overdrive extends AbstractEffect
{

    /**
     * drive is the gain applied before clipping (1 to 100; 1 is about x1).
     */
    private int drive = 50;
    /**
     * level is the output volume in percent (0 to 100).
     */
    private int level = 50;

    public int getSamples(short[] samples, int offset) {
        int pulled = previous.getSamples(samples, offset);
        // When bypassed, samples from previous pass through untouched.
        if (getByPass()) {
            return pulled;
        }
        for (int i = offset; i < offset + pulled; i++) {
            // The inner clip limits the amplified value before the level scales it. With drive
            // 100, 1000 becomes 32767. With drive 1 and level 100, samples pass unchanged.
            samples[i] = clip(clip(samples[i] * drive) * level / 100.0);
        }
        return pulled;
    }

    /**
     * @param drive
     * the gain before clipping (1 to 100)
     */
    public void setDrive(int drive) {
        this.drive = drive;
    }

    /**
     * @param level
     * the output volume in percent (0 to 100)
     */
    public void setLevel(int level) {
        this.level = level;
    }

}
