package com.netflix.android.volley.throttle;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * <p>Throttles {@link #read(byte[])} calls of a wrapped input stream to a bandwidth limit that all
 * instances share. Data read is combined into chunks of about 25 ms of transfer each.</p>
 */
public final class ThrottledInputStream extends InputStream {

    /**
     * The number of bytes per second that this class will delay to obey, or -1 when not throttling.
     */
    private static long bytesPerSecond = -1;

    /**
     * We smear the read calls into 25 ms wide buckets of this many bytes.
     */
    private static long chunkBytes = -25L / TimeUnit.SECONDS.toMillis(1);

    /**
     * Bytes read in the current chunk; once this exceeds {@code chunkBytes} we pause.
     */
    private static long pendingBytes = 0;

    /**
     * Holds the system time we started this (artificial) chunk, or 0 when no chunk is open.
     */
    private static long chunkStartMillis = 0;

    /**
     * Class-wide lock to prevent throttling from being bypassed by having multiple streams active.
     */
    private static final Object lock = new Object();

    /**
     * A single window for monitoring total bytesPerSecond against the limit over time.
     */
    private static long windowStartMillis = 0;
    private static long windowBytes = 0;

    private final InputStream in;

    private ThrottledInputStream(InputStream in) {
        this.in = in;
    }

    public static InputStream wrap(InputStream in) {
        // The limit is checked only here, so a stream wrapped while limiting is off is never
        // throttled, even if a limit is set later.
        if (bytesPerSecond == -1) {
            return in;
        } else {
            return new ThrottledInputStream(in);
        }
    }

    /**
     * Enables or disables bandwidth limiting. Bandwidth is limited unless the argument is -1.
     *
     * @param bytesPerSecond maximum bandwidth to allow, in bits per second, or -1 to disable limiting
     */
    public static void setLimit(long bytesPerSecond) {
        if (bytesPerSecond != -1) {
            // The argument is in bits per second and is stored as bytes, so 8,000,000 becomes
            // 1,000,000 bytes per second.
            ThrottledInputStream.bytesPerSecond = bytesPerSecond / 8;
            // A chunk holds 25 ms of transfer at the limit, so 1,000,000 bytes per second gives
            // chunks of 25,000 bytes.
            ThrottledInputStream.chunkBytes = ThrottledInputStream.bytesPerSecond *
                    25 / TimeUnit.SECONDS.toMillis(1);
        } else {
            // chunkBytes keeps its last value here; the -1 checks in wrap and read are what turn
            // throttling off.
            ThrottledInputStream.bytesPerSecond = -1;
        }
    }

    @Override
    public final int available() throws IOException {
        return in.available();
    }

    @Override
    public final void close() throws IOException {
        in.close();
    }

    @Override
    public final synchronized void mark(int readLimit) {
        in.mark(readLimit);
    }

    @Override
    public final boolean markSupported() {
        return in.markSupported();
    }

    @Override
    public final int read() throws IOException {
        return in.read();
    }

    @Override
    public final int read(byte[] b) throws IOException {
        // Let the data flow...no blocking.
        final int bytesRead = in.read(b);

        // A negative count means end of stream.
        if (bytesRead < 0) {
            return bytesRead;
        }

        if (bytesPerSecond == -1) {
            return bytesRead;
        }

        // Every counter is static, so this one lock makes all instances draw on the same budget.
        synchronized (lock) {
            long now = System.currentTimeMillis();
            ThrottledInputStream.windowBytes += bytesRead;
            ThrottledInputStream.pendingBytes += bytesRead;
            if (ThrottledInputStream.chunkStartMillis == 0) {
                ThrottledInputStream.chunkStartMillis = now;
            }

            if (ThrottledInputStream.pendingBytes > ThrottledInputStream.chunkBytes) {
                Object[] chunkData = {ThrottledInputStream.pendingBytes, ThrottledInputStream.chunkBytes};
                long expectedMillis, sleepMillis;

                now = System.currentTimeMillis();
                long chunkElapsedMillis = now - ThrottledInputStream.chunkStartMillis;

                // This is how long the pending bytes should take at the limit: 30,000 pending
                // bytes with 25,000-byte chunks gives 30 ms.
                expectedMillis = ThrottledInputStream.pendingBytes * 25 /
                        ThrottledInputStream.chunkBytes;
                sleepMillis = expectedMillis - chunkElapsedMillis;

                long windowElapsedMillis = now - ThrottledInputStream.windowStartMillis;
                if (windowElapsedMillis > 0) {
                    long currentWindowBytes = ThrottledInputStream.windowBytes;
                    // If the window so far averages at or under the limit, the chunk goes through
                    // without a pause.
                    if (currentWindowBytes > 0
                            && currentWindowBytes * 1000 / windowElapsedMillis <= bytesPerSecond) {
                        // Within our limit, no throttling necessary.
                        sleepMillis = 0;
                    }
                }

                Object[] timingData = {chunkElapsedMillis, expectedMillis};
                try {
                    Object[] sleepData = {sleepMillis};
                    // The sleep happens inside the lock, so it also holds back read(byte[]) on
                    // every other instance.
                    if (sleepMillis > 0) {
                        Thread.sleep(sleepMillis);
                    }
                } catch (InterruptedException e) {
                    // An interrupt cuts the pause short, and the chunk is still reset afterwards.
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }

                ThrottledInputStream.pendingBytes = 0;
                ThrottledInputStream.chunkStartMillis = 0;
            }

            // Update bandwidth guess.
            final long endMillis = System.currentTimeMillis();
            final long dtMillis = endMillis - ThrottledInputStream.windowStartMillis;
            // Wait until at least a second has elapsed.
            if (dtMillis >= 1000) {
                final long bytesPerSecond = ThrottledInputStream.windowBytes
                        * 1000 / dtMillis;

                ThrottledInputStream.windowStartMillis = endMillis;
                ThrottledInputStream.windowBytes = 0;

            }
        }

        return bytesRead;
    }

    @Override
    public final int read(byte[] data, int offset, int length)
            throws IOException {

        // Only read(byte[]) is throttled, while this overload and read() pass straight through.
        return in.read(data, offset, length);
    }

    @Override
    public final synchronized void reset() throws IOException {
        in.reset();

    }

    @Override
    public final long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public final String toString() {
        return in.toString();
    }
}
