/*
 * Decrypts a stream of 16-byte AES blocks on the fly and strips the trailing padding. fillBuffer
 * pulls each block through a 4096-byte buffered wrapper and keeps one byte of lookahead to tell
 * whether the block is the last. It hands each block to decryptBlock, which runs the table-driven
 * inverse rounds with keys from CompositeMetrics.expandKey; the inverted lookup rows choose which
 * state word feeds each byte row. read, skip and available all call fillBuffer, then serve output
 * bytes from outPos up to outLen.
 */
package com.a.b;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decrypts bytes from an underlying InputStream.
 *
 * @see #DecryptingInputStream(InputStream, int, byte[], byte[][]) Constructor
 */
public final class DecryptingInputStream extends FilterInputStream {
    // Number of rounds
    private final int rounds;

    // Decryption round keys
    private final int[] roundKeys;

    // Inverted row permutations of the state words
    private final byte[][] lookup;

    // cached data
    private final int[] state = new int[4];
    private final byte[] block = new byte[16];
    private final byte[] output = new byte[16];

    private int blockCounter = 1;
    /**
     * Integer.MAX_VALUE means no lookahead has been read yet. Otherwise it holds the first byte of
     * the next block, or -1 at end of stream.
     */
    private int nextByte = Integer.MAX_VALUE;
    /**
     * Starting both at 16 makes the first fillBuffer call load a block; outPos reaching 16 is the
     * only trigger to load another.
     */
    private int outPos = 16, outLen = 16;

    // Of every wrapAt blocks, the first interval are decrypted and the rest copied as-is
    private final int interval, wrapAt;

    /**
     * Create a new stream to transparently decrypt data on the fly.
     *
     * @param in     encrypted input stream
     * @param rounds number of cipher rounds
     * @param key    AES key
     * @param lookup matrix to unscramble the stream
     */
    public DecryptingInputStream(InputStream in, int rounds, byte[] key, byte[][] lookup) {
        this(in, rounds, key, lookup, (byte) 0);
    }

    private DecryptingInputStream(InputStream in, int rounds, byte[] key, byte[][] lookup, byte depth) {
        super(new BufferedInputStream(in, 4096));

        this.rounds = rounds;
        // expandKey throws IllegalArgumentException unless key has 16 bytes.
        this.roundKeys = CompositeMetrics.expandKey(key, rounds);

        byte[][] lookupMatrix = new byte[lookup.length][];

        for (int i = 0; i < lookup.length; i++) {
            lookupMatrix[i] = new byte[lookup[i].length];

            for (int s = 0; s < lookup[i].length; s++) {
                // Swapping index and value inverts each row, so every row must be a permutation:
                // {1,2,3,0} becomes {3,0,1,2}. decryptBlock indexes the 4-word state with these
                // values, so they must lie in 0 to 3.
                lookupMatrix[i][lookup[i][s]] = (byte) s;
            }
        }

        this.lookup = lookupMatrix;
        // Equal values send fillBuffer down the branch that decrypts every block.
        this.interval = 100;
        this.wrapAt = 100;
    }


    /**
     * Decodes the next block, if required.
     */
    private int fillBuffer() throws IOException {
        // The lookahead is read lazily, so constructing the stream does not read the underlying
        // input.
        if (nextByte == Integer.MAX_VALUE) {
            nextByte = in.read();
        }

        if (outPos == 16) {
            block[0] = (byte) nextByte;

            // A block is due but the input has ended. This happens on empty input, or after a
            // final block whose last byte is 0 and so yielded a full 16 bytes.
            if (nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }

            int length, i = 1;

            // InputStream.read may return fewer bytes than asked, so this keeps filling the rest
            // of block until it holds 16 bytes or the input ends.
            do {
                if ((length = in.read(block, i, 16 - i)) <= 0) break;
            }
            while ((i += length) < 16);

            if (i < 16) throw new IllegalStateException("unexpected block size");

            if (interval == wrapAt) {
                decryptBlock(block, output);

            } else {
                // blockCounter cycles from 1 to wrapAt. With interval 2 and wrapAt 3, blocks 1 and
                // 2 are decrypted, block 3 is copied, and the counter resets to 1.
                if (blockCounter <= interval) {
                    decryptBlock(block, output);

                } else {
                    System.arraycopy(block, 0, output, 0, block.length);
                }

                if (blockCounter < wrapAt) {
                    blockCounter++;

                } else {
                    blockCounter = 1;
                }
            }

            // Reading one byte ahead shows whether this block is the last; only then is the final
            // plaintext byte treated as a pad count.
            nextByte = in.read();
            outPos = 0;
            // For example, output[15] = 5 gives outLen 11 and drops the last five bytes. A value
            // of 16 leaves no bytes, and anything larger makes outLen negative, which read treats
            // as end of data.
            outLen = nextByte < 0 ? (16 - (output[15] & 0xff)) : 16;
        }

        return outLen;
    }

    private static final byte[] invSbox = CompositeMetrics.INV_SBOX;
    private static final int[] T0 = CompositeMetrics.T0;
    private static final int[] T1 = CompositeMetrics.T1;
    private static final int[] T2 = CompositeMetrics.T2;
    private static final int[] T3 = CompositeMetrics.T3;

    /**
     * Decrypt a block of data.
     */
    private void decryptBlock(byte[] block, byte[] output) {
        // Words are loaded big-endian. XORing roundKeys[0..3], the last forward round key, undoes
        // the final AddRoundKey.
        state[0] = (block[0]) << 24 | (block[1] & 0xFF) << 16 | (block[2] & 0xFF) << 8 | (block[3] & 0xFF);
        state[0] ^= roundKeys[0];

        state[1] = (block[4]) << 24 | (block[5] & 0xFF) << 16 | (block[6] & 0xFF) << 8 | (block[7] & 0xFF);
        state[1] ^= roundKeys[1];

        state[2] = (block[8]) << 24 | (block[9] & 0xFF) << 16 | (block[10] & 0xFF) << 8 | (block[11] & 0xFF);
        state[2] ^= roundKeys[2];

        state[3] = (block[12]) << 24 | (block[13] & 0xFF) << 16 | (block[14] & 0xFF) << 8 | (block[15] & 0xFF);
        state[3] ^= roundKeys[3];

        int c = 4;

        // Each of the rounds-1 middle rounds takes byte row k of word j from state[lookup[k][j]],
        // so lookup sets the inverse row shift; the mixed round key is then XORed in.
        for (int i = 1; i < rounds; i++) {
            int s0 = T0[(state[lookup[0][0]] >>> 24)] ^ T1[(state[lookup[1][0]] >>> 16) & 0xFF] ^ T2[(state[lookup[2][0]] >>> 8) & 0xFF] ^ T3[state[lookup[3][0]] & 0xFF] ^ roundKeys[c + 0];
            int s1 = T0[(state[lookup[0][1]] >>> 24) & 0xFF] ^ T1[(state[lookup[1][1]] >>> 16) & 0xFF] ^ T2[(state[lookup[2][1]] >>> 8) & 0xFF] ^ T3[state[lookup[3][1]] & 0xFF] ^ roundKeys[c + 1];
            int s2 = T0[(state[lookup[0][2]] >>> 24) & 0xFF] ^ T1[(state[lookup[1][2]] >>> 16) & 0xFF] ^ T2[(state[lookup[2][2]] >>> 8) & 0xFF] ^ T3[state[lookup[3][2]] & 0xFF] ^ roundKeys[c + 2];
            int s3 = T0[(state[lookup[0][3]] >>> 24) & 0xFF] ^ T1[(state[lookup[1][3]] >>> 16) & 0xFF] ^ T2[(state[lookup[2][3]] >>> 8) & 0xFF] ^ T3[state[lookup[3][3]] & 0xFF] ^ roundKeys[c + 3];

            state[0] = s0;
            state[1] = s1;
            state[2] = s2;
            state[3] = s3;

            c += 4;
        }

        // The final round has no InvMixColumns: each byte goes through INV_SBOX alone and is XORed
        // with the matching byte of the original cipher key.
        int s0 = roundKeys[c];
        output[0] = (byte) ((invSbox[(state[lookup[0][0]] >>> 24) & 0xFF]) ^ (byte) ((s0 >>> 24)));
        output[1] = (byte) ((invSbox[(state[lookup[1][0]] >>> 16) & 0xFF]) ^ (byte) ((s0 >>> 16)));
        output[2] = (byte) ((invSbox[(state[lookup[2][0]] >>> 8) & 0xFF]) ^ (byte) ((s0 >>> 8)));
        output[3] = (byte) ((invSbox[(state[lookup[3][0]]) & 0xFF]) ^ (byte) s0);

        int s1 = roundKeys[c + 1];
        output[4] = (byte) ((invSbox[(state[lookup[0][1]] >>> 24) & 0xFF]) ^ (byte) ((s1 >>> 24)));
        output[5] = (byte) ((invSbox[(state[lookup[1][1]] >>> 16) & 0xFF]) ^ (byte) ((s1 >>> 16)));
        output[6] = (byte) ((invSbox[(state[lookup[2][1]] >>> 8) & 0xFF]) ^ (byte) ((s1 >>> 8)));
        output[7] = (byte) (((byte) s1) ^ (invSbox[(state[lookup[3][1]]) & 0xFF]));

        int s2 = roundKeys[c + 2];
        output[8] = (byte) ((invSbox[(state[lookup[0][2]] >>> 24) & 0xFF]) ^ (byte) ((s2 >>> 24)));
        output[9] = (byte) ((invSbox[(state[lookup[1][2]] >>> 16) & 0xFF]) ^ (byte) ((s2 >>> 16)));
        output[10] = (byte) ((invSbox[(state[lookup[2][2]] >>> 8) & 0xFF]) ^ (byte) ((s2 >>> 8)));
        output[11] = (byte) (((byte) s2) ^ (invSbox[(state[lookup[3][2]]) & 0xFF]));

        int s3 = roundKeys[c + 3];
        output[12] = (byte) ((invSbox[(state[lookup[0][3]] >>> 24) & 0xFF]) ^ (byte) ((s3 >>> 24)));
        output[13] = (byte) ((invSbox[(state[lookup[1][3]] >>> 16) & 0xFF]) ^ (byte) ((s3 >>> 16)));
        output[14] = (byte) ((invSbox[(state[lookup[2][3]] >>> 8) & 0xFF]) ^ (byte) ((s3 >>> 8)));
        output[15] = (byte) ((invSbox[(state[lookup[3][3]]) & 0xFF]) ^ (byte) s3);
    }

    /**
     * {@inheritDoc}
     */
    public final int available() throws IOException {
        // Forces a block load, so this may block on the underlying input. It counts only the bytes
        // left in the current block.
        fillBuffer();
        return outLen - outPos;
    }

    /**
     * {@inheritDoc}
     */
    public final void close() throws IOException {
        // Closes the buffered wrapper, which in turn closes the wrapped input.
        super.close();
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized void mark(int readlimit) {
    }

    /**
     * {@inheritDoc}
     */
    public final boolean markSupported() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public final int read() throws IOException {
        fillBuffer();
        // After the last block is used up, outPos stays below 16, so later calls load nothing and
        // keep returning -1.
        return outPos >= outLen ? -1 : output[outPos++] & 0xFF;
    }

    /**
     * {@inheritDoc}
     */
    public final int read(byte[] b) throws IOException {
        return read(b, 0, b.length);
    }

    /**
     * {@inheritDoc}
     */
    public final int read(byte[] b, int off, int len) throws IOException {
        // Copies byte by byte, so one request may span several blocks; len 0 returns 0 without
        // reading.
        int limit = off + len, offset = off;

        while (offset < limit) {
            fillBuffer();

            if (outPos >= outLen) {
                // Returns -1 only when nothing was copied; otherwise it returns the count so far,
                // offset - off.
                return offset == off ? -1 : len - (limit - offset);
            }

            b[offset++] = output[outPos++];
        }

        return len;
    }

    /**
     * {@inheritDoc}
     */
    public final synchronized void reset() throws IOException {
    }

    /**
     * {@inheritDoc}
     */
    public final long skip(long n) throws IOException {
        // Skips by reading single bytes, so every skipped block is still decrypted; n of 0 or less
        // returns 0.
        long i = 0;

        while (i < n && (read() != -1)) {
            i++;
        }

        return i;
    }
}
