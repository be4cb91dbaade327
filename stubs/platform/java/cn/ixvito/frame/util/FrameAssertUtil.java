// Stands in for the maker's platform: checks that throw a BusinessException.
package cn.ixvito.frame.util;

import cn.ixvito.frame.exception.BusinessException;

public abstract class FrameAssertUtil {

	/**
	 * 任一参数为null或空字符串时抛出异常
	 */
	public static void checkParam(Object... values) {
		for (Object v : values) {
			if (v == null || "".equals(v)) {
				throw new BusinessException("必填参数不能为空");
			}
		}
	}

	public static void isNotEmpty(String v, String msg) {
		if (v == null || v.isEmpty()) {
			throw new BusinessException(msg);
		}
	}

	public static void isNull(Object o, String msg) {
		if (o != null) {
			throw new BusinessException(msg);
		}
	}

	public static void isNotNull(Object o, String msg) {
		if (o == null) {
			throw new BusinessException(msg);
		}
	}
}
