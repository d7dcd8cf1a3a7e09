/*
 * Stateless static conversions between raw bytes, hex text and bit strings. They chain, for
 * example padHex, then reverseHexString, then hexToBytesWithChecksum.
 */
package app.util;

/** Hex helpers for the Bluetooth frames. */
public class ByteUtils {

    /** Two lower-case hex digits a byte, {0x05, 0xA0} gives "05a0"; null gives "". */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                // The & 0x0f masks drop b's sign extension, so 0xA0 gives "a0" rather than a
                // negative digit.
                hex.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
            }
        }
        return hex.toString();
    }

    /** Four bits a hex digit, zero-padded: "1F" gives "00011111". */
    public static String hexToBinary(String hex) {
        StringBuilder binary = new StringBuilder();
        for (int i = 0; i < hex.length(); i++) {
            // A non-hex character gives digit -1, whose binary string is 32 ones, and
            // "0000".substring then throws.
            String bits = Integer.toBinaryString(Character.digit(hex.charAt(i), 16));
            binary.append("0000".substring(bits.length())).append(bits);
        }
        return binary.toString();
    }

    /** Reverses the order of the bytes (digit pairs): "07e8" gives "e807". */
    public static String reverseHexString(String hex) {
        StringBuilder reversed = new StringBuilder();
        // With an odd length the loop stops at i = 1 and the first character is dropped: "7e8"
        // gives "e8". Use padHex first.
        for (int i = hex.length(); i >= 2; i -= 2) {
            reversed.append(hex, i - 2, i);
        }
        return reversed.toString();
    }

    /** Pads an odd-length hex string on the left to whole bytes: ("7e8", "0") gives "07e8". */
    public static String padHex(String hex, String pad) {
        return hex.length() % 2 == 0 ? hex : pad + hex;
    }

    /** Hex to bytes; with checksum, one more byte holding the low 8 bits of their sum. */
    public static byte[] hexToBytesWithChecksum(String hex, boolean checksum) {
        // Integer division drops an odd trailing digit.
        int length = hex.length() / 2;
        byte[] bytes = new byte[checksum ? length + 1 : length];
        int sum = 0;
        for (int i = 0; i < length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            // Bytes add as signed values, but the cast below keeps only the low 8 bits, which
            // equals the unsigned sum mod 256.
            sum += bytes[i];
        }
        if (checksum) bytes[length] = (byte) sum;
        return bytes;
    }
}
