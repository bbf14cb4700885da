/*
 * Converts between byte arrays and hex strings. toHex writes two lowercase digits per byte, and
 * toBytes parses pairs of digits in either case through the HEX lookup. Both return null for null
 * or empty input.
 */
package com.jallalor.mds.sdk.vin;

/**
 * 十六进制与其他类型转换
 *
 */
public class HexUtils {
	private static final String HEX = "0123456789ABCDEF";

	/**
	 * 字节数组转换成16进制字符串
	 *
	 * @param bytes
	 * @return
	 */
	public static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder("");
		if (bytes != null && bytes.length > 0) {
			for (int i = 0; i < bytes.length; i++) {
				// Masking with 0xFF stops sign extension: byte -1 gives "ff", not "ffffffff". Byte
				// 10 gives "a", which is padded to "0a".
				String stmp = Integer.toHexString(bytes[i] & 0xFF);
				if (stmp.length() < 2) {
					hex.append(0);
				}
				hex.append(stmp);
			}
			return hex.toString();
		}
		return null;
	}

	/**
	 * 16进制字符串转换成字节数组
	 *
	 * @param hex
	 *            16进制字符串需满足偶数个
	 * @return 字节数组 ,输入为空返回null
	 */
	public static byte[] toBytes(String hex) {
		if (hex == null || hex.equals(""))
			return null;
		String hexString = hex.toUpperCase();
		// An odd trailing digit is ignored: "ABC" yields the single byte 0xAB.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] d = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// The first digit is the high nibble: "3F" gives 3<<4 | 15 = 0x3F.
			d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
		}
		return d;
	}

	/**
	 * The index in HEX is the digit's value. A non-hex character gives -1, which corrupts the byte
	 * through the OR.
	 */
	private static byte charToByte(char c) {
		return (byte) HEX.indexOf(c);
	}

}
