// Stands in for the maker's platform: a DAO bound to one entity class T (the type argument).
package cn.ixvito.jdbc.core;

import cn.ixvito.helper.ClassHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.List;

public abstract class PlatformDaoSupport<T> extends DatabaseDao {
	@SuppressWarnings("unchecked")
	protected final Class<T> entityClass = (Class<T>) ClassHelper.getGenericsClass(getClass());

	public T find(Object id) {
		return find(entityClass, id);
	}

	public T find(String column, Object value) {
		return find(entityClass, column, value);
	}

	public List<T> list(String column, Object value) {
		return list(entityClass, column, value);
	}

	public List<T> all() {
		return all(entityClass);
	}

	public int delete(String column, Object value) {
		return delete(entityClass, column, value);
	}

	public List<T> listBySql(String sql, Object... params) {
		return listBySql(entityClass, sql, params);
	}

	public T findBySql(String sql, Object... params) {
		return findBySql(entityClass, sql, params);
	}

	/**
	 * start或limit为null时不分页；order为null或字段为空时不排序
	 */
	public Pager<T> pageBySql(QueryOrder order, Integer start, Integer limit, String sql, Object... params) {
		return page(beanMapper(entityClass), order, start, limit, sql, params);
	}
}
