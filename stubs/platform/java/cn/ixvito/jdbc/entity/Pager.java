// Stands in for the maker's platform: one page of rows and the total row count.
package cn.ixvito.jdbc.entity;

import java.util.List;

public class Pager<T> {
	private List<T> rows;
	private long total;

	/**
	 * total取rows的条数
	 */
	public Pager(List<T> rows) {
		this(rows, rows.size());
	}

	public Pager(List<T> rows, long total) {
		this.rows = rows;
		this.total = total;
	}

	public List<T> getRows() {
		return rows;
	}
	public long getTotal() {
		return total;
	}
}
