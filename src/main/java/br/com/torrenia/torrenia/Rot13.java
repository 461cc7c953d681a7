/*
 * ROT13: each ASCII letter shifts 13 places within its case, so applying it twice restores the
 * input.
 */
package br.com.torrenia.torrenia;

import java.io.Serializable;

public final class Rot13 implements Serializable {
	public static String rot13(String s) {
		String result = "";
		for (int i = 0; i < s.length(); i++) {
			int ch = s.charAt(i);
			// For example 'a' becomes 'n' and 'N' becomes 'A'; other characters are kept.
			if (ch >= 'a' && ch <= 'm')
				ch += 13;
			else if (ch >= 'A' && ch <= 'M')
				ch += 13;
			else if (ch >= 'n' && ch <= 'z')
				ch -= 13;
			else if (ch >= 'N' && ch <= 'Z')
				ch -= 13;
			result += (char) ch;
		}
		return result;
	}
}
