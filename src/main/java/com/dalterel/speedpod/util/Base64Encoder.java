/*
 * Encodes a string's UTF-8 bytes as standard Base64 with '=' padding, using the 64-character
 * dictionary; empty input or any exception gives an empty string.
 */
package com.dalterel.speedpod.util;

public final class Base64Encoder {
	private static final String dictionary = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	
	public static String encodeBase64(String str) {
		String res = "";
		try {
			byte[] data =str.getBytes("UTF-8");

			int[] buffer = null;

			if (data.length == 0)
				return res;
			else
				buffer = new int[data.length * 4 / 3 + 1];
			
			StringBuilder s = new StringBuilder("");
			int i = 0, j = 0, k = 0;
			int padding = 0;
			// The loop stops with 1 to 3 bytes left for the switch; for 6 bytes it encodes bytes 0
			// to 2 and case 0 encodes bytes 3 to 5.
			while (i < (data.length - 3)) {
				buffer[j++] = (data[i] & 252) >>> 2;
				buffer[j++] = ((data[i] & 3) << 4)
						+ ((data[i + 1] & 240) >>> 4);
				buffer[j++] = ((data[i + 1] & 15) << 2)
						+ ((data[i + 2] & 192) >>> 6);
				buffer[j++] = data[i + 2] & 63;
				i = i + 3;
			}

			// The last one to three input bytes
			switch (data.length % 3) {
			case 1:
				buffer[j++] = (data[i] & 252) >>> 2;
				buffer[j++] = (data[i] & 3) << 4;
				break;
			case 2:
				buffer[j++] = (data[i] & 252) >>> 2;
				buffer[j++] = ((data[i] & 3) << 4)
						+ ((data[i + 1] & 240) >>> 4);
				buffer[j++] = (data[i + 1] & 15) << 2;
				break;
			case 0:
				buffer[j++] = (data[i] & 252) >>> 2;
				buffer[j++] = ((data[i] & 3) << 4)
						+ ((data[i + 1] & 240) >>> 4);
				buffer[j++] = ((data[i + 1] & 15) << 2)
						+ ((data[i + 2] & 192) >>> 6);
				buffer[j++] = data[i + 2] & 63;
				default:
					break;
			}

			for (k = 0; k < j; k++) {
				s.append(dictionary.charAt(buffer[k]));
			}

			// Pads the output to a multiple of four, so one input byte gives 2 characters followed
			// by "==".
			padding = (4 - s.length() % 4) % 4;
			for (i = 0; i < padding; i++)
				s.append("=");
			
			res = s.toString();
		} catch (Exception e) {
			res = "";
		}
		return res;
	}
}
