/*
 * Converts between bytes and Base64 text with '=' padding. decode skips whitespace, strips
 * trailing whitespace and '=', packs each four symbols into three bytes, finishes a partial group
 * from the '=' count, and returns null on any other symbol. encode writes four symbols per three
 * input bytes, adds a newline after every 76 symbols, and pads the final one or two bytes.
 */
package com.baidu.speech.utils.cuid.security;

import java.io.UnsupportedEncodingException;

public final class Base64 {
    /**
     * encode looks up each 6-bit value (0..63) in this 64-entry table, while decode computes the
     * reverse with range arithmetic, so the two must be changed together.
     */
    private static final byte[] MAP = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81,
            82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
            111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43,
            47};

    private Base64() {
    }

    public static byte[] decode(byte[] b) {
        // Uses the whole array; b must not be null.
        return decode(b, b.length);
    }

    public static byte[] decode(byte[] pArray, int arrayLen) {
        byte[] pret = null;
        // Upper bound on the output size, e.g. 8 input bytes give 6; any input shorter than four
        // bytes returns an empty array without its content being checked.
        int retLen = arrayLen / 4 * 3;
        if (retLen == 0) {
            pret = new byte[0];
        } else {
            pret = new byte[retLen];
            int nPadCnt = 0;

            // 去掉末尾的空白符和'='，同时统计'='的个数
            int nBufAddLen;
            // Walks back over trailing whitespace and '=' in any mix, counting only the '=' bytes;
            // the main loop then stops at nBufAddLen.
            for (nBufAddLen = arrayLen; pArray[nBufAddLen - 1] == 10 || pArray[nBufAddLen - 1] == 13 || pArray[nBufAddLen - 1] == 32 || pArray[nBufAddLen - 1] == 9 || pArray[nBufAddLen - 1] == 61; --nBufAddLen) {
                if (pArray[nBufAddLen - 1] == 61) {
                    ++nPadCnt;
                }
            }

            int nRet = 0;
            int nBits = 0;
            int nBufCnt = 0;

            for (int i = 0; i < nBufAddLen; ++i) {
                if (pArray[i] != 10 && pArray[i] != 13 && pArray[i] != 32 && pArray[i] != 9) {
                    byte nBuf;
                    // Maps the four accepted ranges to 0..25, 26..51 (e.g. 97 - 71 = 26) and
                    // 52..61 (48 + 4 = 52), then 43 to 62 and 47 to 63.
                    if (pArray[i] >= 65 && pArray[i] <= 90) {
                        nBuf = (byte) (pArray[i] - 65);
                    } else if (pArray[i] >= 97 && pArray[i] <= 122) {
                        nBuf = (byte) (pArray[i] - 71);
                    } else if (pArray[i] >= 48 && pArray[i] <= 57) {
                        nBuf = (byte) (pArray[i] + 4);
                    } else if (pArray[i] == 43) {
                        nBuf = 62;
                    } else {
                        if (pArray[i] != 47) {
                            // Any other non-whitespace byte rejects the whole input.
                            return null;
                        }

                        nBuf = 63;
                    }

                    // 每4个字符拼出3个字节
                    nBits = nBits << 6 | nBuf;
                    // On every fourth symbol the low 24 bits hold three bytes; older bits shift
                    // out of the int, and the masks ignore them.
                    if (nBufCnt++ % 4 == 3) {
                        pret[nRet++] = (byte) ((nBits & 0xff0000) >> 16);
                        pret[nRet++] = (byte) ((nBits & 0xff00) >> 8);
                        pret[nRet++] = (byte) (nBits & 0xff);
                    }
                }
            }

            // Left-over symbols are shifted as if the padding held zeros: three symbols (18 bits)
            // with one '=' become 24 bits and give two bytes, and two symbols with two '=' give
            // one byte.
            if (nPadCnt > 0) {
                nBits <<= nPadCnt * 6;
                pret[nRet++] = (byte) ((nBits & 0xff0000) >> 16);
                if (nPadCnt == 1) {
                    pret[nRet++] = (byte) ((nBits & 0xff00) >> 8);
                }
            }

            // Trims to the bytes actually written, e.g. 8 symbols ending in one '=' reserve 6
            // bytes but fill 5.
            byte[] pPureBuf = new byte[nRet];
            System.arraycopy(pret, 0, pPureBuf, 0, nRet);
            return pPureBuf;
        }

        return pret;
    }

    /**
     * charsetName names the charset of the result, and an unknown name throws.
     */
    public static String encode(byte[] aData, String charsetName) throws UnsupportedEncodingException {
        // Buffer estimate: 5 input bytes give bufLen 6 and bufAbsLen 9, enough for the 8 symbols
        // written.
        int bufLen = aData.length * 4 / 3;
        int bufAbsLen = bufLen + (bufLen / 76 + 3);
        byte[] pBuf = new byte[bufAbsLen];
        int nInAddLen = aData.length;
        int nBufAddLen = 0;
        int nLastLines = 0;
        // Length of the whole 3-byte groups, e.g. 5 gives 3; the rest is handled after the loop.
        int nFakeInAddLen = nInAddLen - nInAddLen % 3;
        byte[] map = MAP;

        for (int i = 0; i < nFakeInAddLen; i += 3) {
            // The & 255 masks undo the sign extension of Java bytes before the 24 bits are split
            // into four 6-bit indexes.
            pBuf[nBufAddLen++] = map[(aData[i] & 255) >> 2];
            pBuf[nBufAddLen++] = map[(aData[i] & 3) << 4 | (aData[i + 1] & 255) >> 4];
            pBuf[nBufAddLen++] = map[(aData[i + 1] & 15) << 2 | (aData[i + 2] & 255) >> 6];
            pBuf[nBufAddLen++] = map[aData[i + 2] & 63];
            // 每76个字符换一行
            if ((nBufAddLen - nLastLines) % 76 == 0 && nBufAddLen != 0) {
                pBuf[nBufAddLen++] = 10;
                ++nLastLines;
            }
        }

        int rem = nInAddLen % 3;
        // One leftover byte (8 bits) gives two symbols and two '='; two leftover bytes give three
        // symbols and one '='.
        if (rem == 1) {
            pBuf[nBufAddLen++] = map[(aData[nFakeInAddLen] & 255) >> 2];
            pBuf[nBufAddLen++] = map[(aData[nFakeInAddLen] & 3) << 4];
            pBuf[nBufAddLen++] = 61;
            pBuf[nBufAddLen++] = 61;
        } else if (rem == 2) {
            pBuf[nBufAddLen++] = map[(aData[nFakeInAddLen] & 255) >> 2];
            pBuf[nBufAddLen++] = map[(aData[nFakeInAddLen] & 3) << 4 | (aData[nFakeInAddLen + 1] & 255) >> 4];
            pBuf[nBufAddLen++] = map[(aData[nFakeInAddLen + 1] & 15) << 2];
            pBuf[nBufAddLen++] = 61;
        }

        return new String(pBuf, 0, nBufAddLen, charsetName);
    }
}
