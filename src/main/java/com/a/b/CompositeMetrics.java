/*
 * Builds the AES lookup tables once at class load and uses them to turn a 16-byte key into round
 * keys for the table-driven inverse cipher. The static block fills the forward and inverse
 * S-boxes, four rotated inverse-round tables and the round constants. expandKey reads SBOX, RCON
 * and T0 to T3, and DecryptingInputStream reads INV_SBOX and T0 to T3 directly. decompose
 * separately splits an int into a 4 by 4 matrix of 2-bit values.
 */
package com.a.b;

public final class CompositeMetrics {

    private static byte[] SBOX = new byte[256];
    static final byte[] INV_SBOX = new byte[256];
    /**
     * T0[y] holds InvMixColumns applied to the column (INV_SBOX[y], 0, 0, 0), packed as the 0e,
     * 09, 0d, 0b multiples from the top byte down. T1 to T3 hold the same word rotated right by 8,
     * 16 and 24 bits, so each table serves one byte row.
     */
    static final int[] T0 = new int[256];
    static final int[] T1 = new int[256];
    static final int[] T2 = new int[256];
    static final int[] T3 = new int[256];
    private static int[] RCON = new int[10];

    static {
        // p walks all 255 nonzero field elements as powers of 3, while q steps by the inverse of
        // 3, so q stays the inverse of p. The loop stops when p returns to 1.
        byte p = 1;
        byte q = 1;
        while (true) {
            // Multiplies p by 3 as p xor 2p, reducing by 0x1B when the top bit was set.
            p = (byte) ((((p & 0x80) != 0 ? 0x1B : 0) ^ (p << 1)) ^ p);

            q = (byte) (q ^ (q << 1));
            q = (byte) (q ^ (q << 2));
            q = (byte) (q ^ (q << 4));
            q = (byte) (q ^ (((q & 0x80) != 0 ? 0x09 : 0)));

            // q is the multiplicative inverse of p; the XORed 8-bit rotations
            // form the S-box affine transformation.
            SBOX[p & 0xFF] = (byte) (q ^ 0x63 ^ (((q & 0xFF) << 1) | (
                    (q & 0xFF) >> 7)) ^ (((q & 0xFF) << 2) | ((q & 0xFF) >> 6))
                    ^ (((q & 0xFF) << 3) | ((q & 0xFF) >> 5)) ^ ((
                    (q & 0xFF) >> 4) | ((
                    (q & 0xFF) << 4))));

            if (p == 1) {
                break;
            }
        }

        // Zero has no inverse and p never reaches it, so its entry is set to the affine constant
        // alone.
        SBOX[0] = (byte) 0x63;

        int x = 0;
        while (x < 256) {
            int xB = SBOX[x] & 0xFF;

            // Indexing by SBOX[x] rather than x makes T0[y] depend on INV_SBOX[y], so one lookup
            // does both InvSubBytes and InvMixColumns.
            INV_SBOX[xB] = (byte) x;

            // Multiples 2x, 4x and 8x in GF(2^8)
            int xx = (x << 1) ^ (((x >> 7) & 1) * 0x11B);
            int xx2 = (xx << 1) ^ (((xx >> 7) & 1) * 0x11B);
            int xx4 = (xx2 << 1) ^ (((xx2 >> 7) & 1) * 0x11B);

            int xxx = xx4 ^ x;

            // Inverse MixColumns coefficients 0e, 09, 0d, 0b
            int w = (xx ^ xx2 ^ xx4) << 24 | xxx << 16 | (xxx ^ xx2) << 8
                    | (xxx ^ xx);
            T0[xB] = w;
            T1[xB] = (w >>> 8) | (w << 24);
            T2[xB] = (w << 16) | (w >>> 16);
            T3[xB] = (w << 8) | (w >>> 24);

            ++x;
        }

        // Round constants: powers of 2 in GF(2^8), stored in the top byte
        RCON[0] = (0x01) << 24;
        // Doubling with reduction by 0x11B gives 01, 02, 04 up to 80, then 0x100 ^ 0x11B = 0x1B
        // and finally 0x36.
        int rx = 0x01;
        int index = 1;
        while (index < 10) {
            rx = rx << 1;
            if (rx >= 256) {
                rx = rx ^ 0x11B;
            }
            RCON[index] = rx << 24;
            index++;
        }
    }

    /**
     * Requires a 16-byte key and rounds from 1 to 10. Rounds above 10 run past RCON, and 0 makes
     * the final copy index -4; both throw ArrayIndexOutOfBoundsException. Returns 4*(rounds+1)
     * words ordered for decryption.
     */
    static int[] expandKey(byte[] key, int rounds) throws IllegalArgumentException {
        if (key.length != 16) {
            throw new IllegalArgumentException();
        }

        int[] w = new int[4 * (rounds + 1)];
        int i = 0;
        while (i < 4) {
            // Key bytes are packed big-endian; the sign of key[4*i] is shifted out by the shift of
            // 24.
            w[i] = (key[4 * i]) << 24 | (key[4 * i + 1] & 0xFF) << 16 | (key[4 * i + 2] & 0xFF) << 8 | (key[4 * i + 3] & 0xFF);
            i++;
        }

        int rconIdx = 0;
        // cycleCounter reaches zero at n = 4, 8, 12 and so on, so every fourth word gets RotWord,
        // SubWord and the next round constant.
        int cycleCounter = 0;
        int n = 4;
        while (n < (rounds + 1) * 4) {
            int prev = w[n - 1];
            if (cycleCounter == 0) {
                // Taking bytes in the order 16, 8, 0, 24 rotates prev left by one byte while
                // substituting it.
                int temp = (SBOX[(prev >>> 16) & 0xFF] << 24)
                        | ((SBOX[(prev >>> 8) & 0xFF] & 0xFF) << 16)
                        | ((SBOX[prev & 0xFF] & 0xFF) << 8)
                        | (SBOX[(prev >>> 24) & 0xFF] & 0xFF);
                prev = temp ^ RCON[rconIdx];
                rconIdx++;
                cycleCounter = 4;
            }
            w[n] = w[n - 4] ^ prev;
            n++;
            --cycleCounter;
        }

        if (key.length != 16) {
            throw new IllegalArgumentException();
        }

        int[] prekeys = w;

        int[] keys = new int[4 * (rounds + 1)];

        // The schedule is reversed. With 10 rounds it starts with w[40..43], takes middle keys
        // from w[36..39] down to w[4..7], and ends with w[0..3].
        int idx = 4 * rounds;

        keys[0] = prekeys[idx + 0];
        keys[1] = prekeys[idx + 1];
        keys[2] = prekeys[idx + 2];
        keys[3] = prekeys[idx + 3];

        idx -= 4;

        int v = 1;
        int r = 0;
        while (v < rounds) {
            int stateIdx = idx;
            for (int sr = 0; sr < 4; sr++) {
                // T0[SBOX[b]] equals InvMixColumns of b alone, so XORing the four lookups applies
                // InvMixColumns to the forward key word, as the middle rounds of decryptBlock
                // need.
                keys[r + 4 + sr] = T0[SBOX[(prekeys[stateIdx] >>> 24) & 0xff] & 0xff]
                        ^ T1[SBOX[(prekeys[stateIdx] >>> 16) & 0xff] & 0xff]
                        ^ T2[SBOX[(prekeys[stateIdx] >>> 8) & 0xff] & 0xff]
                        ^ T3[SBOX[prekeys[stateIdx] & 0xff] & 0xff];
                stateIdx++;
            }
            v++;
            r = r + 4;
            idx = idx - 4;
        }

        int finalState = idx;
        // The last four keys are the raw cipher key words, which the final round uses without
        // mixing.
        for (int fr = 0; fr < 4; fr++) {
            keys[r + 4 + fr] = prekeys[finalState];
            finalState++;
        }

        return keys;
    }

    /**
     * @return 4 x 4 matrix of the 2-bit fields of each byte of the value
     */
    public static byte[][] decompose(int value) {

        byte[][] matrix = new byte[4][];

        for (int i = 0; i < 4; i++) {
            // Row i comes from byte i, counting from the least significant, with its 2-bit fields
            // taken low to high. For example, 0x000000E4 gives row 0 = {0,1,2,3} and zeros in rows
            // 1 to 3.
            int v = value >>> (i << 3);
            matrix[i] = new byte[]{
                    (byte) (v & 3),
                    (byte) (v >> 2 & 3),
                    (byte) (v >> 4 & 3),
                    (byte) (v >> 6 & 3)
            };
        }

        return matrix;
    }

}
