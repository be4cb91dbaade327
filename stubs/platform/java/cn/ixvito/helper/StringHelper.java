// Stands in for the maker's platform: string helpers.
package cn.ixvito.helper;

public abstract class StringHelper {

	public static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * 首字母大写，如 click 得 Click
	 */
	public static String upperFirstChar(String s) {
		if (isEmpty(s)) {
			return s;
		}
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}
}
