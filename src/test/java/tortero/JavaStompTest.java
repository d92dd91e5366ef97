/*
 * Tests the whole program through its window. Each test opens a JavaStompUI and turns the input
 * samples into a WAV file for the capture line. It names that file and an output file in system
 * properties, then presses buttons and moves sliders that it finds by reflection on the window's
 * private fields. It reads back the raw little-endian file that the playback line wrote. startAmp
 * and stopAmp come in pairs around each run, and the shared ui field lets a later start reuse the
 * window and its settings.
 */
package tortero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives the window as a user does, on the stand-in sound card of stubs/.
 */
public class JavaStompTest {

    /**
     * 44.1 kHz, 16-bit, stereo, signed, little-endian, which matches the byte order startAmp and
     * stopAmp use to convert samples.
     */
    private static final AudioFormat FORMAT = new AudioFormat(44100, 16, 2, true, false);
    /**
     * Counts samples per frame (two channels), not bytes, so i / FRAME is the frame index and both
     * channels of a frame get the same value.
     */
    private static final int FRAME = 2;
    /**
     * 44100 frames times 2 channels gives 88200 samples for one second of sound.
     */
    private static final int SECOND = 88200;

    private JavaStompUI ui;
    private File output;

    /**
     * Disposes the window after each test, so the next test starts with a fresh one; a test that
     * never sets ui leaves nothing to close.
     */
    @After
    public void closeWindow() {
        if (ui != null) {
            ui.dispose();
        }
    }

    @Test
    public void startOpensTheWindow() throws Exception {
        JavaStomp.main(new String[0]);
        // Searches all frames for a showing JavaStompUI, because main gives no reference to the
        // window it opens.
        for (Frame frame : Frame.getFrames()) {
            if (frame instanceof JavaStompUI && frame.isShowing()) {
                ui = (JavaStompUI) frame;
            }
        }
        assertTrue(ui != null);
    }

    @Test
    public void ampCarriesTheSoundUnchangedAndStopFreesTheLines() throws Exception {
        // Half a second of noise from a fixed seed, so the comparison is repeatable.
        short[] noise = new short[SECOND / 2];
        Random random = new Random(1);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = (short) random.nextInt();
        }
        startAmp(noise);
        Thread.sleep(1000);
        short[] first = stopAmp();
        // After one second the input has run out, so the output starts with the noise unchanged
        // and then holds only the silence that follows.
        assertArrayEquals(noise, Arrays.copyOf(first, noise.length));
        assertTrue(first.length > noise.length);
        assertArrayEquals(new short[first.length - noise.length], Arrays.copyOfRange(first, noise.length, first.length));
        // Waits after Stop and checks that the file still holds exactly what stopAmp read, so no
        // bytes were written after Stop.
        Thread.sleep(200);
        assertEquals(first.length * 2, output.length());

        // Starts again without startAmp, so the same files are used. The new run reads the WAV
        // from its start, and its output follows the first run's in the same file.
        click("ampSwitch");
        Thread.sleep(700);
        short[] both = stopAmp();
        assertArrayEquals(noise, Arrays.copyOfRange(both, first.length, first.length + noise.length));
    }

    @Test
    public void overdriveClipsWhenOnAndPassesWhenBypassed() throws Exception {
        // 2.5 seconds of a 440 Hz sine with amplitude 2000.
        short[] sine = new short[SECOND * 5 / 2];
        for (int i = 0; i < sine.length; i++) {
            sine[i] = (short) Math.round(2000 * Math.sin(2 * Math.PI * 440 * (i / FRAME) / 44100));
        }
        startAmp(sine);
        click("overdriveSwitch");
        slide("overdriveDriveSlider", 100);
        slide("overdriveLevelSlider", 100);
        // With drive 100, a peak of 2000 becomes 200000 and clips to full scale. The second
        // Thread.sleep leaves a bypassed second for the later check.
        Thread.sleep(1000);
        click("overdriveSwitch");
        Thread.sleep(1000);
        short[] out = stopAmp();

        int fullScale = 0;
        // The window from 0.3 s to 0.8 s lies inside the second with the overdrive on and skips
        // its start. Math.abs(-32768) is 32768, so both rails count.
        for (int i = SECOND * 3 / 10; i < SECOND * 8 / 10; i++) {
            if (Math.abs(out[i]) >= Short.MAX_VALUE) {
                fullScale++;
            }
        }
        // More than 80 percent of the 44100 samples in the window must sit at full scale: at least
        // 35281.
        assertTrue("nearly square: " + fullScale, fullScale > SECOND / 2 * 8 / 10);
        // From 1.3 s to 1.8 s the overdrive is bypassed, so the output must match the input sample
        // for sample.
        assertArrayEquals(Arrays.copyOfRange(sine, SECOND * 13 / 10, SECOND * 18 / 10),
                Arrays.copyOfRange(out, SECOND * 13 / 10, SECOND * 18 / 10));
    }

    @Test
    public void overdriveSetBeforeStartHoldsAfterARestart() throws Exception {
        short[] sine = new short[SECOND / 2];
        short[] quarter = new short[sine.length];
        for (int i = 0; i < sine.length; i++) {
            sine[i] = (short) Math.round(2000 * Math.sin(2 * Math.PI * 440 * (i / FRAME) / 44100));
            quarter[i] = (short) Math.round(sine[i] / 4.0);
        }
        // Creates the window first, so the settings are made before any loop exists.
        ui = new JavaStompUI();
        click("overdriveSwitch");
        slide("overdriveDriveSlider", 1);
        // Drive 1 and level 25 scale the input by a quarter: 2000 becomes 500.
        slide("overdriveLevelSlider", 25);
        startAmp(sine);
        Thread.sleep(700);
        short[] first = stopAmp();
        // A second run must keep the same settings.
        click("ampSwitch");
        Thread.sleep(700);
        short[] both = stopAmp();
        assertArrayEquals(quarter, Arrays.copyOf(first, quarter.length));
        assertArrayEquals(quarter, Arrays.copyOfRange(both, first.length, first.length + quarter.length));
    }

    @Test
    public void delayRepeatsAClickThatDiesAway() throws Exception {
        short[] click = new short[SECOND];
        int at = SECOND * 3 / 10;
        // One frame at 0.3 s, with 10000 on both channels.
        click[at] = click[at + 1] = 10000;
        startAmp(click);
        click("delaySwitch");
        slide("delayDelaySlider", 200);
        slide("delayLevelSlider", 100);
        Thread.sleep(1200);
        short[] out = stopAmp();

        short[] expected = new short[SECOND];
        // SECOND / 5 is 17640 samples, which is 200 ms.
        int echo = SECOND / 5;
        expected[at] = expected[at + 1] = 10000;
        expected[at + echo] = expected[at + echo + 1] = 10000;
        // Each repeat halves, as with 50 percent feedback: 10000, 5000, 2500. The next repeat
        // falls at 1.1 s, past the compared first second.
        expected[at + 2 * echo] = expected[at + 2 * echo + 1] = 5000;
        expected[at + 3 * echo] = expected[at + 3 * echo + 1] = 2500;
        assertArrayEquals(expected, Arrays.copyOf(out, SECOND));
    }

    /** Writes the input as the capture line's WAV file, opens the window unless it is open and presses Start. */
    private void startAmp(short[] input) throws Exception {
        ByteBuffer bytes = ByteBuffer.allocate(input.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        bytes.asShortBuffer().put(input);
        File wav = File.createTempFile("soundcard", ".wav");
        wav.deleteOnExit();
        // The WAV length is given in frames, so the sample count is divided by FRAME.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(bytes.array()), FORMAT, input.length / FRAME),
                AudioFileFormat.Type.WAVE, wav);
        output = File.createTempFile("soundcard", ".raw");
        output.deleteOnExit();
        // These properties must be set before Start, because the lines read them when they are
        // opened.
        System.setProperty("soundcard.in", wav.getPath());
        System.setProperty("soundcard.out", output.getPath());
        // Keeps an existing window so that settings made before the call still apply.
        if (ui == null) {
            ui = new JavaStompUI();
        }
        click("ampSwitch");
    }

    /** Presses Stop and returns what the playback line was given. */
    private short[] stopAmp() throws Exception {
        click("ampSwitch");
        // Reads the file straight after the Stop click; click returns only after the click's
        // handler has run.
        byte[] bytes = Files.readAllBytes(output.toPath());
        short[] samples = new short[bytes.length / 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
        return samples;
    }

    private void click(String button) throws Exception {
        // invokeAndWait runs the click on the Swing event thread and blocks until it finishes.
        final AbstractButton component = (AbstractButton) component(button);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                component.doClick();
            }
        });
    }

    private void slide(String slider, final int value) throws Exception {
        final JSlider component = (JSlider) component(slider);
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                component.setValue(value);
            }
        });
    }

    private Object component(String name) throws Exception {
        // Looks the component up by its private field name, so renaming that field in JavaStompUI
        // breaks the tests.
        Field field = JavaStompUI.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(ui);
    }
}
