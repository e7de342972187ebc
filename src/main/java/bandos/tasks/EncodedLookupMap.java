/*
 * Builds a string-to-integer map whose keys are decoded when the class loads and whose values and
 * indices are computed integers. Each key comes from Base64 text passed through one of three
 * routines: repeating-key XOR, a DES decrypt, or a digest-keyed cipher decrypt. The static
 * initializer must fill intTable before stringTable, because every decoding routine and every
 * array index reads intTable. Each instance then copies the same decoded pairs into itself, so
 * several keys can share one value.
 */
package bandos.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class EncodedLookupMap extends HashMap<String, Integer> {

    /**
     * Computed integers used as array indices, map values, loop starts, the DES key length and the
     * cipher mode; filled once by initIntTable.
     */
    private static int[] intTable;
    /**
     * Decoded keys, looked up through intTable; a slot stays null when its DES or cipher decrypt
     * throws, since those routines return null on failure.
     */
    private static String[] stringTable;

    static {
        // Order matters: initStringTable sizes its array and picks its slots from intTable, and
        // the decoders read intTable too.
        initIntTable();
        initStringTable();
    }

    /**
     * Repeated value indices give shared values: keys at indices 0, 2, 3 and 4 all map to
     * intTable[1], which is ~0 & Integer.MAX_VALUE, that is Integer.MAX_VALUE. If two decoded keys
     * are equal, the later put overwrites the earlier value.
     */
    EncodedLookupMap() {
        put(stringTable[intTable[0]], intTable[1]);
        put(stringTable[intTable[2]], intTable[1]);
        put(stringTable[intTable[3]], intTable[1]);
        put(stringTable[intTable[4]], intTable[1]);
        put(stringTable[intTable[5]], intTable[6]);
        put(stringTable[intTable[7]], intTable[6]);
        put(stringTable[intTable[8]], intTable[6]);
        // intTable[2] doubles here as a value: (1) & (130 | ~130) keeps every bit of 1, so this
        // entry maps to 1.
        put(stringTable[intTable[9]], intTable[2]);
        put(stringTable[intTable[10]], intTable[11]);
        put(stringTable[intTable[12]], intTable[13]);
        put(stringTable[intTable[14]], intTable[15]);
        put(stringTable[intTable[16]], intTable[17]);
        put(stringTable[intTable[18]], intTable[19]);
        put(stringTable[intTable[20]], intTable[21]);
        put(stringTable[intTable[22]], intTable[23]);
        put(stringTable[intTable[24]], intTable[23]);
        put(stringTable[intTable[25]], intTable[23]);
        put(stringTable[intTable[26]], intTable[23]);
        put(stringTable[intTable[27]], intTable[23]);
        put(stringTable[intTable[28]], intTable[29]);
        put(stringTable[intTable[30]], intTable[31]);
        put(stringTable[intTable[32]], intTable[33]);
        put(stringTable[intTable[34]], intTable[35]);
        put(stringTable[intTable[36]], intTable[37]);
        put(stringTable[intTable[38]], intTable[37]);
        put(stringTable[intTable[39]], intTable[40]);
        put(stringTable[intTable[41]], intTable[42]);
        put(stringTable[intTable[43]], intTable[44]);
        put(stringTable[intTable[45]], intTable[46]);
    }


    /**
     * Base64-decodes the input to UTF-8 text, then XORs each char with the key's chars in turn,
     * wrapping the key index with modulo so a short key repeats over a longer input.
     */
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder out = new StringBuilder();
        char[] keyChars = key.toCharArray();
        // intTable[0] is 0: 130 ^ 220 and 179 ^ 237 are both 94, and 94 & ~94 = 0.
        int keyIdx = intTable[0]; // do not reset every char!
        char[] inputChars = encoded.toCharArray();
        for (int i = intTable[0], len = inputChars.length; isLessThan(i, len); i++, keyIdx++) {
            char c = inputChars[i];
            // The XOR works on UTF-16 chars, so applying the same key a second time restores the
            // input.
            c = (char) (c ^ keyChars[keyIdx % keyChars.length]);
            out.append(c);
        }
        return String.valueOf(out);
    }

    /**
     * The array length intTable[47] is 137 ^ 148 = 29. Every slot index is read from intTable, so
     * the constructor only finds these strings because it reads the same intTable positions.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[47]];
        stringTable[intTable[0]] = decryptCipher("", "");
        stringTable[intTable[2]] = decryptCipher("", "");
        stringTable[intTable[3]] = decryptDes("", "");
        stringTable[intTable[4]] = decodeXor("", "");
        stringTable[intTable[5]] = decryptCipher("", "");
        stringTable[intTable[7]] = decryptCipher("", "");
        stringTable[intTable[8]] = decryptDes("", "");
        stringTable[intTable[9]] = decryptDes("", "");
        stringTable[intTable[10]] = decryptDes("", "");
        stringTable[intTable[12]] = decryptDes("", "");
        stringTable[intTable[14]] = decryptDes("", "");
        stringTable[intTable[16]] = decryptDes("", "");
        stringTable[intTable[18]] = decryptDes("", "");
        stringTable[intTable[20]] = decryptCipher("", "");
        stringTable[intTable[22]] = decodeXor("", "");
        stringTable[intTable[24]] = decryptCipher("", "");
        stringTable[intTable[25]] = decryptDes("", "");
        stringTable[intTable[26]] = decodeXor("", "");
        stringTable[intTable[27]] = decryptDes("", "");
        stringTable[intTable[28]] = decryptCipher("", "");
        stringTable[intTable[30]] = decryptDes("", "");
        stringTable[intTable[32]] = decryptCipher("", "");
        stringTable[intTable[34]] = decodeXor("", "");
        stringTable[intTable[36]] = decryptCipher("", "");
        stringTable[intTable[38]] = decryptCipher("", "");
        stringTable[intTable[39]] = decryptDes("", "");
        stringTable[intTable[41]] = decryptCipher("", "");
        stringTable[intTable[43]] = decryptDes("", "");
        stringTable[intTable[45]] = decryptDes("", "");
    }

    private static boolean isLessThan(int i, int len) {
        return i < len;
    }

    /**
     * Hashes the key text and truncates the digest with Arrays.copyOf to intTable[10] bytes, where
     * 18 ^ 6 ^ (167 ^ 187) = 20 ^ 28 = 8, the DES key size. It then decrypts the Base64-decoded
     * data and reads the result as UTF-8. Any exception is printed and yields null.
     */
    private static String decryptDes(String data, String key) {
        SecretKeySpec sks;

        try {
            sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance(("")).
                    digest(key.getBytes(StandardCharsets.UTF_8)), intTable[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intTable[3] is 2 & (130 | ~130) = 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[3], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Values mix XOR, AND and arithmetic. The (n) & (130 | ~130) forms leave n unchanged because
     * 130 | ~130 has every bit set. ~0 & Integer.MAX_VALUE clears only the sign bit.
     */
    private static void initIntTable() {
        intTable = new int[48];
        intTable[0] = (130 ^ 220) & ~(179 ^ 237);
        intTable[1] = ~0 & Integer.MAX_VALUE;
        intTable[2] = (1) & (130 | ~(130));
        intTable[3] = (2) & (130 | ~(130));
        intTable[4] = (3) & (130 | ~(130));
        intTable[5] = 14 ^ (165 ^ 175);
        intTable[6] = ~1 & Integer.MAX_VALUE;
        intTable[7] = 14 ^ 11;
        intTable[8] = 25 ^ 6 ^ (99 ^ 122);
        intTable[9] = (67 + 127 - 159 + 95) ^ (120 + 96 - 149 + 66);
        intTable[10] = 18 ^ 6 ^ (167 ^ 187);
        intTable[11] = -(~18496 & 26691) & (~4876 & 131070);
        intTable[12] = (45 + 36 - 63 + 110) ^ (120 + 126 - 227 + 118);
        intTable[13] = ~4100 & 103100;
        intTable[14] = 8 ^ 60 ^ (179 ^ 141);
        intTable[15] = -(~2130 & 10451) & (~2048 & 10010367);
        intTable[16] = 135 ^ 140;
        intTable[17] = ~10240 & 10010238;
        intTable[18] = (28 + 101 - 44 + 118) ^ (90 + 176 - 238 + 171);
        intTable[19] = ~27010 & 10027007;
        intTable[20] = 139 ^ 155 ^ (191 ^ 162);
        intTable[21] = ~18819 & 10018815;
        intTable[22] = 141 ^ 148 ^ (156 ^ 139);
        intTable[23] = ~14614 & 114614;
        intTable[24] = 163 ^ 172;
        intTable[25] = 21 ^ 5;
        intTable[26] = (32 + 20 - -101 + 1) ^ (85 + 91 - 109 + 72);
        intTable[27] = 61 ^ 127 ^ (82 ^ 2);
        intTable[28] = 178 ^ 165 ^ (104 ^ 108);
        intTable[29] = ~9285 & 126285;
        intTable[30] = 9 ^ 29;
        intTable[31] = -3 & (~17 & 97019);
        intTable[32] = 178 ^ 167;
        intTable[33] = -(~13073 & 15359) & (~2 & 98287);
        intTable[34] = (81 + 175 - 228 + 148) ^ (48 + 33 - -49 + 36);
        intTable[35] = -(118 + 55 - 100 + 125) & (~4104 & 98301);
        intTable[36] = 100 ^ 56 ^ (53 ^ 126);
        intTable[37] = -(~11076 & 16375) & (~1 & 98299);
        intTable[38] = 99 ^ 55 ^ (192 ^ 140);
        intTable[39] = 218 ^ 142 ^ (205 ^ 128);
        intTable[40] = -(~14546 & 30975) & (~128 & 24556);
        intTable[41] = (149 + 8 - 80 + 88) ^ (130 + 159 - 270 + 172);
        intTable[42] = -(~826 & 32575) & (~18 & 32766);
        intTable[43] = (16 + 87 - -30 + 3) ^ (104 + 130 - 119 + 32);
        intTable[44] = -(~3322 & 31998) & (~2112 & 31987);
        intTable[45] = (21 + 125 - 106 + 110) ^ (57 + 83 - 64 + 62);
        intTable[46] = -(~12192 & 32679) & (~2249 & 23535);
        intTable[47] = 137 ^ 148;

    }

    /**
     * Same flow as decryptDes, but the whole digest becomes the key with no truncation, so the
     * digest length must suit the algorithm given to SecretKeySpec and Cipher.getInstance.
     */
    private static String decryptCipher(String data, String key) {
        SecretKeySpec sks;

        try {
            sks = new SecretKeySpec(MessageDigest.getInstance(("")).
                    digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[3], sks);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
