/*
 * Reads message processors. The list form includes rows with wx_id 0 alongside the account's own
 * rows, while the paged form shows only the account's rows, optionally filtered by message type.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.data.model.WxMsgProcessor;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @function:消息处理程序Dao实现
 */
@Component
public class WxMsgProcessorDao extends PlatformDaoSupport<WxMsgProcessor> {
	/**
	 * Ascending wx_id puts the wx_id 0 rows ahead of those of any positive account id.
	 */
	private static final String LIST_MSG_PROCESSOR_SQL = "select * from wx_msg_processor where wx_id=0 or wx_id=? order by wx_id";

	/**
	 * 处理程序列表
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @return List列表对象
	 */
	public List<WxMsgProcessor> listMsgProcessor(int wx_id) {
		return this.listBySql(LIST_MSG_PROCESSOR_SQL, new Object[] { wx_id });
	}

	/**
	 * 消息处理程序列表
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param start
	 * @param limit
	 * @param query
	 *            查询字符串(关键字)
	 * @param order
	 *            排序字段
	 * @return Pager对象
	 */
	public Pager pageMsgProcessor(int wx_id, Integer start, Integer limit, String query, QueryOrder order) {
		// Unlike listMsgProcessor, this matches the account's own rows only, without the wx_id 0
		// rows.
		String sql = "select * from wx_msg_processor where wx_id=? ";
		if (StringHelper.isEmpty(query)) {
			return this.pageBySql(order, start, limit, sql, new Object[] { wx_id });
		}
		// The keyword is matched against msg_type, e.g. "text" becomes "%text%".
		sql = sql + " and msg_type like ? ";
		return this.pageBySql(order, start, limit, sql, new Object[] { wx_id, new StringBuilder("%").append(query).append("%").toString() });
	}
}
