// Stands in for the maker's platform: bean field helpers.
package cn.ixvito.helper;

import cn.ixvito.log.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BeanHelper {

	/**
	 * 非static、非transient字段（含父类字段）的名称与值
	 */
	public static Map<String, Object> toMap(Object bean) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers()) || map.containsKey(f.getName())) {
					continue;
				}
				try {
					f.setAccessible(true);
					map.put(f.getName(), f.get(bean));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return map;
	}

	/**
	 * 设置类中名称在values里的非final静态字段，按字段类型（int、long、boolean、String）转换；无法转换的值跳过
	 */
	public static void setStaticFields(Class<?> c, Map<String, String> values) {
		for (Field f : c.getDeclaredFields()) {
			int m = f.getModifiers();
			if (!Modifier.isStatic(m) || Modifier.isFinal(m) || !values.containsKey(f.getName())) {
				continue;
			}
			String v = values.get(f.getName());
			Class<?> t = f.getType();
			try {
				Object value;
				if (t == String.class) {
					value = v;
				} else if (t == int.class || t == Integer.class) {
					value = Integer.valueOf(v.trim());
				} else if (t == long.class || t == Long.class) {
					value = Long.valueOf(v.trim());
				} else if (t == boolean.class || t == Boolean.class) {
					value = Boolean.valueOf(v.trim());
				} else {
					continue;
				}
				f.setAccessible(true);
				f.set(null, value);
			} catch (Exception e) {
				LogHelper.warn("参数[" + f.getName() + "]的值[" + v + "]无法设置：" + e);
			}
		}
	}
}
