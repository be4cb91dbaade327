// Stands in for the maker's platform: the sort of a query (one field, ASC or DESC).
package cn.ixvito.jdbc.entity;

public class QueryOrder {
	public enum QueryOrderType {
		ASC, DESC
	}

	private final String field;
	private final QueryOrderType type;

	public QueryOrder(String field) {
		this(field, QueryOrderType.ASC);
	}

	public QueryOrder(String field, QueryOrderType type) {
		this.field = field;
		this.type = type;
	}

	public String getField() {
		return field;
	}

	public QueryOrderType getType() {
		return type;
	}
}
