/*
 * Left-pads with zeros up to len; for example, "7" with 3 gives "007".
 */
package jp.elvitro.utils;

public class StringUtils {
	public static String padding(String s, int len) {
		while (s.length() < len) {
			s = "0" + s;
		}
		return s;
	}
}
