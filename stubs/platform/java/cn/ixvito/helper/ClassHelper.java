// Stands in for the maker's platform: reflection helpers.
package cn.ixvito.helper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ClassHelper {

	/**
	 * 泛型父类的第一个类型参数，如 A extends B&lt;X&gt; 得 X；直接父类不带参数时向上查找
	 */
	public static Class<?> getGenericsClass(Class<?> c) {
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			Type t = k.getGenericSuperclass();
			if (t instanceof ParameterizedType) {
				Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
				return (Class<?>) (a instanceof ParameterizedType ? ((ParameterizedType) a).getRawType() : a);
			}
		}
		return null;
	}
}
