/*
 * Pages parameter rows for an account together with those whose wx_id is 0, with an optional
 * keyword matched against name or value.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.data.model.WxParam;

import org.springframework.stereotype.Component;

/**
 * @function:参数配置Dao
 */
@Component
public class WxParamDao extends PlatformDaoSupport<WxParam> {

	/**
	 * @Description:参数设置
	 * @param wx_id
	 *            公众号标识
	 * @param start
	 * @param limit
	 * @param query
	 *            查询字符串
	 * @param order
	 *            排序字段
	 * @return Pager
	 */
	public Pager pageParam(Integer wx_id, Integer start, Integer limit, String query, QueryOrder order) {
		// The parentheses keep the wx_id condition intact when "and" is appended below.
		String sql = "select * from wx_param where (wx_id=0 or wx_id=?)";
		if (StringHelper.isEmpty(query)) {
			return this.pageBySql(order, start, limit, sql, new Object[] { wx_id });
		}
		// The inner parentheses make both LIKE tests share the account condition; "timeout"
		// matches "%timeout%" in either column.
		sql = sql + " and (param_name like ?  or param_value like ?)";
		return this.pageBySql(order, start, limit, sql,
				new Object[] { wx_id, new StringBuilder("%").append(query).append("%").toString(), new StringBuilder("%").append(query).append("%").toString() });
	}
}
