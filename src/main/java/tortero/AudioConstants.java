/*
 * Shared constants; the UI passes SAMPLEBUFFERSIZE as both AudioLoop buffer sizes.
 */
package tortero;

public class AudioConstants {
    public static final int SAMPLEBUFFERSIZE = 8192;
    public static final int KNOBSIZE = 16;
    private AudioConstants(){}
}
