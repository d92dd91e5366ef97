package tortero;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.TargetDataLine;

import tortero.fx.AbstractEffect;
import tortero.fx.Delay;
import tortero.fx.Overdrive;

/**
 * AudioLoop carries the sound from the capture line through the Overdrive
 * and the Delay to the playback line, until stopStomp() is called.
 *
 */
public class AudioLoop extends Thread
{

    public Overdrive overdrive;
    public Delay delay;
    private final TargetDataLine targetDataLine;
    private final SourceDataLine sourceDataLine;
    /**
     * byteOrder is the format's byte order, for both lines.
     */
    private final ByteOrder byteOrder;
    /**
     * bytes holds what is read from or written to a line.
     */
    private final byte[] bytes;
    private volatile boolean running = true;

    /**
     * @param audioFormat
     * the format of both lines (16-bit signed PCM)
     * @param targetBufferSize
     * the buffer size of the capture line, in bytes
     * @param sourceBufferSize
     * the buffer size of the playback line, in bytes
     * @param mixerInfo
     * the mixer the lines come from (null for the system's default)
     */
    public AudioLoop(AudioFormat audioFormat, int targetBufferSize, int sourceBufferSize,
            Mixer.Info mixerInfo) throws LineUnavailableException {
        byteOrder = audioFormat.isBigEndian() ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
        // Each pull moves half the capture line's buffer. For example, a 4096-byte capture buffer
        // gives 2048-byte reads of 1024 samples.
        bytes = new byte[targetBufferSize / 2];
        targetDataLine = AudioSystem.getTargetDataLine(audioFormat, mixerInfo);
        targetDataLine.open(audioFormat, targetBufferSize);
        // If the playback line cannot be had or opened, the capture line is closed before the
        // error goes on, so it is not left open.
        try {
            sourceDataLine = AudioSystem.getSourceDataLine(audioFormat, mixerInfo);
            sourceDataLine.open(audioFormat, sourceBufferSize);
        } catch (LineUnavailableException | RuntimeException e) {
            targetDataLine.close();
            throw e;
        }
        overdrive = new Overdrive();
        overdrive.previous = new AbstractEffect() {
            public int getSamples(short[] samples, int offset) {
                // The byte count asked for is twice the free samples from offset. With the array
                // from run() that never exceeds bytes.length.
                int read = targetDataLine.read(bytes, 0, (samples.length - offset) * 2);
                ByteBuffer.wrap(bytes, 0, read).order(byteOrder).asShortBuffer()
                        .get(samples, offset, read / 2);
                // The line returns whole frames, so read / 2 counts whole samples.
                return read / 2;
            }
        };
        delay = new Delay(audioFormat);
        // run() pulls only from the Delay, which pulls from the Overdrive, which pulls from the
        // capture line.
        delay.previous = overdrive;
    }

    public Overdrive getOverdrive() {
        return overdrive;
    }

    public void run() {
        // Sized so a full pull of samples fills bytes exactly, with no byte to spare.
        short[] samples = new short[bytes.length / 2];
        targetDataLine.start();
        sourceDataLine.start();
        while (running) {
            int pulled = delay.getSamples(samples, 0);
            // Same byte order as the capture side, so samples pass through unchanged when both
            // effects are bypassed.
            ByteBuffer.wrap(bytes).order(byteOrder).asShortBuffer().put(samples, 0, pulled);
            sourceDataLine.write(bytes, 0, pulled * 2);
        }
    }

    /**
     * Ends the loop, then stops and closes both lines.
     */
    public void stopStomp() {
        // The loop ends after its current read and write, not at once.
        running = false;
        try {
            // Waiting for the loop first keeps run() from reading or writing a line that is being
            // closed. If interrupted, the flag is restored and the lines are closed without
            // waiting.
            join();
        } catch (InterruptedException ie) {
            Thread.currentThread().interrupt();
        }
        targetDataLine.stop();
        targetDataLine.close();
        sourceDataLine.stop();
        sourceDataLine.close();
    }

}
