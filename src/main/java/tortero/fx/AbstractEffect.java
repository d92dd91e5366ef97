package tortero.fx;

/**
 * AbstractEffect is the parent class for all effects in this module.
 *
 */
public abstract class AbstractEffect
{

    /**
     * byPass determines if an Effect is currently bypassed.
     * Effects start out bypassed.
     */
    private boolean byPass = true;
    /**
     * previous points towards the effect before this effect in the chain
     * (may be null).
     */
    public AbstractEffect previous;
    
    /**
     * Get the sample the Effect needs from the previous Effects (if the
     * Effect is not bypassed)
     * @param samples
     * an array of samples which are sent to the previous Effect to
     * get samples
     * @param offset
     * the offset that samples must be pulled from the array
     * @return
     * the number of samples pulled (may be less than the amount
     * requested)
     */
    abstract public int getSamples(short[] samples, int offset);

    /**
     * @return the byPass
     */
    public boolean getByPass() {
        return byPass;
    }

    /**
     * @param byPass
     * whether the Effect is to be bypassed
     */
    public void setByPass(boolean byPass) {
        this.byPass = byPass;
    }

    /**
     * Switch the Effect on: it no longer lets the samples pass unchanged.
     */
    public void switchOn() {
        // Goes through setByPass, so a subclass overriding it also sees the Effect being switched
        // on.
        setByPass(false);
    }

    /**
     * Bypass the Effect: the samples pass unchanged.
     */
    public void byPass() {
        // Same route as switchOn, for the bypassed state.
        setByPass(true);
    }

    /**
     * @param value
     * a sample value of any size
     * @return
     * the value rounded and held in the 16-bit range
     */
    protected static short clip(double value) {
        // Clamping comes before rounding so the cast to short never wraps: 40000.7 gives 32767 and
        // -50000 gives -32768. Math.round rounds halves upward, so -1.5 gives -1, and NaN gives 0.
        return (short) Math.round(Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value)));
    }

}
