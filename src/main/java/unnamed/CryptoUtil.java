/*
 * Static helpers: DES encryption in ECB mode with PKCS5 padding keyed by desKey, MD5 as lowercase
 * hex, and hand-written Base64 encoding and decoding. Failures come back as null from desEncrypt
 * and as an empty string from base64Decode.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加解密工具
 */
public class CryptoUtil {
	// encryptKey
	public static String desKey = "KEY";

	/**
	 * Converts the string with the platform default charset before encrypting.
	 */
	public static byte[] desEncrypt(String source) {
		return desEncrypt(source.getBytes());
	}

	/**
	 * Builds the DES key from desKey's bytes, of which DESKeySpec uses the first 8. Any exception,
	 * such as a key shorter than 8 bytes, makes it return null.
	 */
	public static byte[] desEncrypt(byte[] source) {
		byte[] cipherByte = null;
		try {
			DESKeySpec desKeySpec = new DESKeySpec(desKey.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			SecretKey desSecretKey = keyFactory.generateSecret(desKeySpec);
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, desSecretKey);
			cipherByte = cipher.doFinal(source);
		} catch (Exception e) {
		}
		return cipherByte;
	}

	/**
	 * Returns "" for null or empty input, and null if MD5 is unavailable. Otherwise it returns 32
	 * hex digits, with each byte padded to two, so 0x0a becomes "0a".
	 */
	public static String md5Hex(byte[] source) {
		String result = null;
		if (source == null || source.length < 1) {
			result = "";
			return result;
		}

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(source);
			byte[] md5Bytes = md.digest();

			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < md5Bytes.length; i++) {
				String s = Integer.toHexString(0xFF & md5Bytes[i]);
				if (s.length() == 1) {
					buf.append('0');
				}
				buf.append(s);
			}
			result = buf.toString();
		} catch (NoSuchAlgorithmException e) {
		}

		return result;
	}

	private static String base64Alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
			+ "abcdefghijklmnopqrstuvwxyz" + "0123456789" + "+/";

	public static String toBase64(byte[] source) {
		return base64Encode(source);
	}

	/**
	 * Maps a character to its 6-bit value. '=' maps to 0 so padding adds no bits, and any other
	 * character throws a RuntimeException, which base64Decode catches.
	 */
	private static int base64Value(char c) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 26 + 26;
		switch (c) {
		case '+':
			return 62;
		case '/':
			return 63;
		case '=':
			return 0;
		default:
			throw new RuntimeException("unexpected code: " + c);
		}
	}

	/** Decodes a BASE-64 encoded string to recover the original
	 *  data. White space before each group is skipped.
	 *
	 * @param in
	 * @return an empty string if in is empty or cannot be decoded
	 */
	public static String base64Decode(String in)  {
		if (TextUtils.isEmpty(in))
			return "";

		String s = "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Bad characters or a group cut short, where charAt runs past the end, both throw and
			// give "".
			decodeBase64Into(in, out);
		} catch (IOException | RuntimeException e) {
			return s;
		}
		byte[] data = out.toByteArray();
		try {
			out.close();
		} catch (IOException e) {
		}
		// The decoded bytes are turned into text with the platform default charset.
		return new String(data);
	}
	/**
	 * Skips whitespace and control characters before each group of four, combines the group into a
	 * 24-bit value and writes three bytes. A third character of '=' stops after one byte, and a
	 * fourth of '=' stops after two.
	 */
	private static void decodeBase64Into(String s,
			OutputStream out) throws IOException {

		int    pos = 0;
		int    last = s.length();

		for (;;) {
			/* Skip over non-code
			 */
			while (pos < last && s.charAt(pos) <= ' ')
				++pos;

			if (pos == last)
				break;

			int tri = (base64Value(s.charAt(pos)) << 18)
					+ (base64Value(s.charAt(pos + 1)) << 12)
					+ (base64Value(s.charAt(pos + 2)) << 6)
					+  base64Value(s.charAt(pos + 3));

			out.write((tri >> 16) & 255);
			if (s.charAt(pos + 2) == '=')
				break;
			out.write((tri >> 8) & 255);
			if (s.charAt(pos + 3) == '=')
				break;
			out.write(tri & 255);

			pos += 4;
		}
	}

	/**
	 * Encodes three bytes as four characters. One leftover byte gives two characters plus "==",
	 * and two give three plus "=", so 5 bytes become 8 characters. Null or empty input gives "".
	 */
	public static String base64Encode(byte[] arrayOfBytes) {
	    if (arrayOfBytes == null || arrayOfBytes.length < 1) {
	        return "";
	    }

	    int j = 0;
	    StringBuffer localStringBuffer = new StringBuffer();
	    int i = arrayOfBytes.length;

	    while (j < i) {
	        int k = j + 1;
	        int m = arrayOfBytes[j] & 0xFF;
	        if (k == i) {
	            localStringBuffer.append(base64Alphabet.charAt(m >> 2));
	            localStringBuffer.append(base64Alphabet.charAt((m & 0x3) << 4));
	            localStringBuffer.append("==");
	            break;
	        }

	        j = k + 1;
	        int n = arrayOfBytes[k];
	        if (j == i) {
	            localStringBuffer.append(base64Alphabet.charAt(m >> 2));
	            localStringBuffer.append(base64Alphabet.charAt((m & 0x3) << 4 | (n & 0xF0) >> 4));
	            localStringBuffer.append(base64Alphabet.charAt((n & 0xF) << 2));
	            localStringBuffer.append("=");
	            break;
	        }

	        k = j + 1;
	        int i1 = arrayOfBytes[j];

	        localStringBuffer.append(base64Alphabet.charAt(m >> 2));
	        localStringBuffer.append(base64Alphabet.charAt((m & 0x3) << 4 | (n & 0xF0) >> 4));
	        localStringBuffer.append(base64Alphabet.charAt((n & 0xF) << 2 | (i1 & 0xC0) >> 6));
	        localStringBuffer.append(base64Alphabet.charAt(i1 & 0x3F));

	        j = k;
	    }

	    return localStringBuffer.toString();
	}
}
