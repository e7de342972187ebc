package bandos.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class ItemValueMap extends HashMap<String, Integer> {
    private static int[] intTable;
    private static String[] stringTable;
    final ItemPriorityFinder source;

    static {
        initIntTable();
        initStringTable();
    }

    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intTable[0];

        for (char c : encoded.toCharArray()) {
            result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }

        return result.toString();
    }

    private static String desDecrypt(String data, String password) {
        try {
            byte[] hash = MessageDigest.getInstance("")
                    .digest(password.getBytes(StandardCharsets.UTF_8));
            byte[] key = Arrays.copyOf(hash, intTable[14]);
            SecretKeySpec secretKey = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    private static String desDecryptDigest(String data, String password) {
        try {
            byte[] key = MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        stringTable = new String[intTable[16]];
        stringTable[intTable[0]] = desDecrypt("", "");
        stringTable[intTable[2]] = desDecryptDigest("", "");
        stringTable[intTable[3]] = desDecrypt("", "");
        stringTable[intTable[4]] = xorDecode("", "");
        stringTable[intTable[6]] = desDecryptDigest("", "");
        stringTable[intTable[8]] = desDecrypt("", "");
        stringTable[intTable[10]] = desDecrypt("", "");
        stringTable[intTable[12]] = xorDecode("", "");
        stringTable[intTable[14]] = desDecryptDigest("", "");
        stringTable[intTable[15]] = desDecrypt("", "");
    }

    private static void initIntTable() {
        intTable = new int[17];
        intTable[0] = (0x31 ^ 0x6f) & ~(0x55 ^ 0xB);
        intTable[1] = 57 + 0 - 13 + 93 ^ 124 + 44 - 116 + 107;
        intTable[2] = " ".length();
        intTable[3] = "  ".length();
        intTable[4] = "   ".length();
        intTable[5] = 0x86 ^ 0x92;
        intTable[6] = 0x48 ^ 0x4C;
        intTable[7] = 131 + 184 - 221 + 119 ^ 114 + 184 - 130 + 31;
        intTable[8] = (0x9B ^ 0x9F) & ~(0x7C ^ 0x78) ^ (0x43 ^ 0x46);
        intTable[9] = 0x74 ^ 0x64;
        intTable[10] = 0x90 ^ 0x96;
        intTable[11] = 85 + 107 - 58 + 52 ^ 132 + 123 - 105 + 30;
        intTable[12] = 63 + 118 - 86 + 74 ^ 53 + 80 - 10 + 51;
        intTable[13] = 49 + 2 - -53 + 101 ^ 35 + 107 - -14 + 42;
        intTable[14] = 0x49 ^ 0x41;
        intTable[15] = 94 + 28 - 46 + 71 ^ 90 + 84 - 136 + 116;
        intTable[16] = 0x7A ^ 0x55 ^ (0x11 ^ 0x34);
    }

    ItemValueMap(ItemPriorityFinder source) {
        super();
        this.source = source;
        this.put(stringTable[intTable[0]], intTable[1]);
        this.put(stringTable[intTable[2]], intTable[1]);
        this.put(stringTable[intTable[3]], intTable[1]);
        this.put(stringTable[intTable[4]], intTable[5]);
        this.put(stringTable[intTable[6]], intTable[7]);
        this.put(stringTable[intTable[8]], intTable[9]);
        this.put(stringTable[intTable[10]], intTable[11]);
        this.put(stringTable[intTable[12]], intTable[13]);
        this.put(stringTable[intTable[14]], intTable[14]);
        this.put(stringTable[intTable[15]], intTable[14]);
    }
}
