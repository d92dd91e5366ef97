/*
 * Builds the Mixer and its lines as dynamic proxies and hands each call by method name to the
 * Capture or Playback handler.
 */
package soundcard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.TargetDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * STAND-IN SOUND CARD, for machines with none; not part of JavaStomp.
 * It serves the default mixer. Its capture line gives the PCM of the WAV
 * file named by the system property soundcard.in, in the line's format and
 * at the pace of real time, then silence. Its playback line appends every
 * byte written to the file named by the system property soundcard.out.
 * Only the members that JavaStomp calls do work.
 */
public class SoundCardProvider extends MixerProvider
{

    private static final Mixer.Info INFO = new Mixer.Info("Stand-in sound card", "stubs",
            "WAV file in, raw PCM file out", "1") { };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        if (info != null && info != INFO) {
            throw new IllegalArgumentException("not this mixer: " + info);
        }
        return (Mixer) proxy(Mixer.class, new InvocationHandler() {
            public Object invoke(Object mixer, Method method, Object[] args) {
                if (method.getName().equals("getLine")) {
                    Class<?> type = ((Line.Info) args[0]).getLineClass();
                    return proxy(type, type == TargetDataLine.class ? new Capture() : new Playback());
                }
                if (method.getName().equals("getMixerInfo")) {
                    return INFO;
                }
                return unsupported(method);
            }
        });
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SoundCardProvider.class.getClassLoader(), new Class<?>[] {type}, handler);
    }

    private static Object unsupported(Method method) {
        if (method.getName().equals("toString")) {
            return INFO.getName();
        }
        throw new UnsupportedOperationException("stand-in sound card: " + method.getName());
    }

    /** The capture line: WAV file in real time, then silence. */
    private static class Capture implements InvocationHandler {
        private AudioFormat format;
        private InputStream in;
        private long started;
        private long delivered;

        public Object invoke(Object line, Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("open")) {
                // Only the format is used; the buffer size passed to open is ignored in this stub,
                // whereas a real line sizes its buffer from it.
                format = (AudioFormat) args[0];
                String path = System.getProperty("soundcard.in");
                in = path == null ? null
                        : AudioSystem.getAudioInputStream(format, AudioSystem.getAudioInputStream(new File(path)));
            } else if (name.equals("start")) {
                started = System.nanoTime();
                delivered = 0;
            } else if (name.equals("read")) {
                return read((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
            } else if (name.equals("close")) {
                if (in != null) {
                    in.close();
                }
            } else if (!name.equals("stop")) {
                return unsupported(method);
            }
            return null;
        }

        private int read(byte[] b, int off, int len) throws IOException, InterruptedException {
            double bytesPerNano = format.getFrameRate() * format.getFrameSize() / 1e9;
            long due = started + (long) ((delivered + len) / bytesPerNano);
            Thread.sleep(Math.max(0, (due - System.nanoTime()) / 1000000));
            int n = 0;
            while (in != null && n < len) {
                int r = in.read(b, off + n, len - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            Arrays.fill(b, off + n, off + len, (byte) 0);
            delivered += len;
            // Always returns len, padding with zeros, and stop has no effect here. A real
            // TargetDataLine read returns fewer bytes once the line is stopped or closed.
            return len;
        }
    }

    /** The playback line: every byte written is appended to a file. */
    private static class Playback implements InvocationHandler {
        private OutputStream out;

        public Object invoke(Object line, Method method, Object[] args) throws Exception {
            String name = method.getName();
            if (name.equals("open")) {
                String path = System.getProperty("soundcard.out");
                out = path == null ? null : new FileOutputStream(path, true);
            } else if (name.equals("write")) {
                if (out != null) {
                    out.write((byte[]) args[0], (Integer) args[1], (Integer) args[2]);
                }
                // Returns the full length without blocking, whereas a real SourceDataLine write
                // blocks until its buffer takes all the data.
                return args[2];
            } else if (name.equals("close")) {
                if (out != null) {
                    out.close();
                }
            } else if (!name.equals("start") && !name.equals("stop")) {
                return unsupported(method);
            }
            return null;
        }
    }

}
