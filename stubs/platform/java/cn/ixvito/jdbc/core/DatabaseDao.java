// Stands in for the maker's platform: the global DAO over Spring's JdbcTemplate.
package cn.ixvito.jdbc.core;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.jdbc.entity.Table;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Component;

/**
 * Entities name their table with {@link Table}. Columns map to fields by lower-cased name
 * (non-static, non-transient fields, superclass fields included); map rows have lower-cased
 * column labels as keys.
 */
@Component
@Primary
public class DatabaseDao {
	private static final Map<Class<?>, Map<String, Field>> CLASS_FIELDS = new ConcurrentHashMap<>();
	private final Map<String, Set<String>> tableColumns = new ConcurrentHashMap<>();

	@Autowired
	protected JdbcTemplate jdbcTemplate;

	/**
	 * 插入一行：主键为空且有序列时取序列的下一个值；只写入表中有的列（null值不写，使用列的默认值）
	 */
	public int insert(Object entity) {
		Table t = table(entity.getClass());
		Field key = fields(entity.getClass()).get(t.keyColumn().toLowerCase());
		if (key != null && !t.sequenceName().isEmpty() && isEmptyKey(key, get(key, entity))) {
			set(key, entity, jdbcTemplate.queryForObject("select " + t.sequenceName() + ".nextval from dual", Long.class));
		}
		Set<String> columns = columns(t.tableName());
		List<String> names = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Field f : fields(entity.getClass()).values()) {
			Object v = get(f, entity);
			if (v != null && columns.contains(f.getName().toLowerCase())) {
				names.add(f.getName());
				values.add(v);
			}
		}
		String marks = String.join(",", Collections.nCopies(names.size(), "?"));
		return jdbcTemplate.update("insert into " + t.tableName() + "(" + String.join(",", names) + ") values (" + marks + ")", values.toArray());
	}

	/**
	 * 按主键更新表中有的每一列，null值也写入
	 */
	public int update(Object entity) {
		Table t = table(entity.getClass());
		String keyName = t.keyColumn().toLowerCase();
		Field key = fields(entity.getClass()).get(keyName);
		if (key == null) {
			throw new IllegalStateException("No key column for " + t.tableName());
		}
		Set<String> columns = columns(t.tableName());
		List<String> sets = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Field f : fields(entity.getClass()).values()) {
			String name = f.getName().toLowerCase();
			if (!name.equals(keyName) && columns.contains(name)) {
				sets.add(f.getName() + "=?");
				values.add(get(f, entity));
			}
		}
		values.add(get(key, entity));
		return jdbcTemplate.update("update " + t.tableName() + " set " + String.join(",", sets) + " where " + t.keyColumn() + "=?", values.toArray());
	}

	public <C> C find(Class<C> c, Object id) {
		return find(c, table(c).keyColumn(), id);
	}

	public <C> C find(Class<C> c, String column, Object value) {
		return first(list(c, column, value));
	}

	public <C> List<C> list(Class<C> c, String column, Object value) {
		return listBySql(c, "select * from " + table(c).tableName() + " where " + column + "=?", value);
	}

	public <C> List<C> all(Class<C> c) {
		return all(c, null);
	}

	public <C> List<C> all(Class<C> c, QueryOrder order) {
		return jdbcTemplate.query("select * from " + table(c).tableName() + orderBy(order), beanMapper(c));
	}

	public int delete(Class<?> c, String column, Object value) {
		return jdbcTemplate.update("delete from " + table(c).tableName() + " where " + column + "=?", value);
	}

	public <C> List<C> listBySql(Class<C> c, String sql, Object... params) {
		return jdbcTemplate.query(sql, beanMapper(c), params);
	}

	public <C> C findBySql(Class<C> c, String sql, Object... params) {
		return first(listBySql(c, sql, params));
	}

	public int updateBySql(String sql, Object... params) {
		return jdbcTemplate.update(sql, params);
	}

	/**
	 * start或limit为null时不分页；order为null或字段为空时不排序
	 */
	public Pager<Map<String, Object>> pageMapBySql(QueryOrder order, Integer start, Integer limit, String sql, Object... params) {
		return page(MAP_MAPPER, order, start, limit, sql, params);
	}

	public List<Map<String, Object>> listMapBySql(String sql, Object... params) {
		return jdbcTemplate.query(sql, MAP_MAPPER, params);
	}

	public List<Map<String, Object>> listMapBySql(QueryOrder order, Integer start, Integer limit, String sql, Object... params) {
		return query(MAP_MAPPER, order, start, limit, sql, params);
	}

	public <C> C findObject(Class<C> c, String sql, Object... params) {
		return jdbcTemplate.queryForObject(sql, c, params);
	}

	/**
	 * @return 在group by中以逗号连接一组值的SQL片段
	 */
	public String concatValues(String column) {
		return "listagg(cast(" + column + " as varchar), ',') within group (order by " + column + ")";
	}

	public String generateLikeParamter(String q) {
		return "%" + q + "%";
	}

	protected <C> Pager<C> page(RowMapper<C> mapper, QueryOrder order, Integer start, Integer limit, String sql, Object... params) {
		Long total = jdbcTemplate.queryForObject("select count(1) from (" + sql + ") t", Long.class, params);
		return new Pager<>(query(mapper, order, start, limit, sql, params), total);
	}

	private <C> List<C> query(RowMapper<C> mapper, QueryOrder order, Integer start, Integer limit, String sql, Object... params) {
		StringBuilder s = new StringBuilder("select * from (").append(sql).append(") t").append(orderBy(order));
		List<Object> values = new ArrayList<>(Arrays.asList(params));
		if (start != null && limit != null) {
			s.append(" offset ? rows fetch next ? rows only");
			values.add(start);
			values.add(limit);
		}
		return jdbcTemplate.query(s.toString(), mapper, values.toArray());
	}

	private static String orderBy(QueryOrder order) {
		if (order == null || StringHelper.isEmpty(order.getField())) {
			return "";
		}
		return " order by " + order.getField() + (order.getType() == QueryOrder.QueryOrderType.DESC ? " DESC" : " ASC");
	}

	/** 空主键：null、空字符串，或基本类型的0 */
	private static boolean isEmptyKey(Field key, Object v) {
		return v == null || "".equals(v) || (key.getType().isPrimitive() && ((Number) v).longValue() == 0);
	}

	private static <C> C first(List<C> list) {
		return list.isEmpty() ? null : list.get(0);
	}

	private static Table table(Class<?> c) {
		Table t = c.getAnnotation(Table.class);
		if (t == null) {
			throw new IllegalArgumentException(c.getName() + " has no @Table");
		}
		return t;
	}

	/** 表的列名（小写），每个表只读取一次 */
	private Set<String> columns(String tableName) {
		return tableColumns.computeIfAbsent(tableName.toUpperCase(), k -> jdbcTemplate.query("select * from " + k + " where 1=0", rs -> {
			Set<String> set = new HashSet<>();
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				set.add(md.getColumnLabel(i).toLowerCase());
			}
			return set;
		}));
	}

	/** 字段（小写名称），子类字段优先 */
	protected static Map<String, Field> fields(Class<?> c) {
		return CLASS_FIELDS.computeIfAbsent(c, k -> {
			Map<String, Field> map = new LinkedHashMap<>();
			for (Class<?> s = k; s != null && s != Object.class; s = s.getSuperclass()) {
				for (Field f : s.getDeclaredFields()) {
					if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
						f.setAccessible(true);
						map.putIfAbsent(f.getName().toLowerCase(), f);
					}
				}
			}
			return map;
		});
	}

	private static Object get(Field f, Object o) {
		try {
			return f.get(o);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void set(Field f, Object o, Object value) {
		Object v = convert(value, f.getType());
		if (v == null && f.getType().isPrimitive()) {
			return;
		}
		try {
			f.set(o, v);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 列值转为字段类型：日期时间、数字、字符串 */
	private static Object convert(Object v, Class<?> type) {
		Class<?> t = type.isPrimitive() ? MethodType.methodType(type).wrap().returnType() : type;
		if (v == null || t.isInstance(v)) {
			return v;
		}
		if (t == String.class) {
			return v.toString();
		}
		if (v instanceof Number) {
			Number n = (Number) v;
			if (t == Integer.class) return n.intValue();
			if (t == Long.class) return n.longValue();
			if (t == Double.class) return n.doubleValue();
			if (t == Float.class) return n.floatValue();
			if (t == Short.class) return n.shortValue();
			if (t == BigDecimal.class) return new BigDecimal(n.toString());
			if (t == Boolean.class) return n.intValue() != 0;
		}
		if (t == LocalDateTime.class) {
			if (v instanceof Timestamp) return ((Timestamp) v).toLocalDateTime();
			if (v instanceof java.sql.Date) return ((java.sql.Date) v).toLocalDate().atStartOfDay();
			if (v instanceof java.util.Date) return LocalDateTime.ofInstant(((java.util.Date) v).toInstant(), ZoneId.systemDefault());
		}
		if (t == java.util.Date.class && v instanceof LocalDateTime) {
			return Timestamp.valueOf((LocalDateTime) v);
		}
		return v;
	}

	/** 读取列值：Clob转为字符串，CHAR去掉补齐的空格 */
	private static Object value(ResultSet rs, ResultSetMetaData md, int i) throws SQLException {
		Object v = rs.getObject(i);
		if (v instanceof Clob) {
			Clob clob = (Clob) v;
			return clob.getSubString(1, (int) clob.length());
		}
		if (v instanceof String && md.getColumnType(i) == Types.CHAR) {
			return ((String) v).trim();
		}
		return v;
	}

	private static final RowMapper<Map<String, Object>> MAP_MAPPER = (rs, n) -> {
		ResultSetMetaData md = rs.getMetaData();
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			map.put(md.getColumnLabel(i).toLowerCase(), value(rs, md, i));
		}
		return map;
	};

	protected static <C> RowMapper<C> beanMapper(Class<C> c) {
		Map<String, Field> fields = fields(c);
		return (rs, n) -> {
			C o;
			try {
				o = c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				Field f = fields.get(md.getColumnLabel(i).toLowerCase());
				if (f != null) {
					set(f, o, value(rs, md, i));
				}
			}
			return o;
		};
	}
}
