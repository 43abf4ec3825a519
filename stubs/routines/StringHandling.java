package routines;

/**
 * Stand-in for Talend's system routine routines.StringHandling (shipped with Talend Studio, served
 * by no Maven registry). Holds only the member this project calls: LPAD.
 */
public class StringHandling {

	/**
	 * Pads src on the left with pad, repeated, up to len characters; like SQL LPAD, a longer src
	 * is cut to its first len characters.
	 *
	 * @return the padded string, or null for a null src
	 */
	public static String LPAD(String src, int len, String pad) {
		if (src == null) {
			return null;
		}
		if (src.length() >= len) {
			return src.substring(0, len);
		}
		StringBuilder padding = new StringBuilder();
		while (padding.length() < len - src.length()) {
			padding.append(pad);
		}
		return padding.substring(0, len - src.length()) + src;
	}
}
