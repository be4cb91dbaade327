/*
 * Reads rows of wx_define. It can list them, optionally filtered by app_status, or page them with
 * a keyword searched across the name and code columns.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.data.model.WxDefine;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @function:定义Dao实现
 */
@Component
public class WxDefineDao extends PlatformDaoSupport<WxDefine> {

	/**
	 * 查询定义列表
	 * 
	 * @param status
	 *            状态
	 * @return List列表对象
	 */
	public List<WxDefine> listWeiXin(String status) {
		// An empty status lists every definition. Otherwise only rows whose app_status equals the
		// argument are returned.
		if (StringHelper.isEmpty(status)) {
			String sql = "select * from wx_define";
			return this.listBySql(sql, new Object[] {});
		} else {
			String sql = "select * from wx_define where app_status=?";
			return this.listBySql(WxDefine.class, sql, new Object[] { status });
		}
	}

	/**
	 * 微信公众号定义列表
	 * 
	 * @param start
	 * @param limit
	 * @param query
	 *            查询字符串
	 * @param order
	 *            排序
	 * @return Pager对象
	 */
	public Pager pageDefine(Integer start, Integer limit, String query, QueryOrder order) {
		String sql = "select * from wx_define";
		if (StringHelper.isEmpty(query)) {
			return this.pageBySql(order, start, limit, sql, new Object[] {});
		}
		// The keyword is wrapped in % on both sides and bound once per column, so "shop" becomes
		// "%shop%" and a row matches if any of app_name, wx_code or wx_name contains it.
		sql = sql + " where app_name like ?  or wx_code like ? or wx_name like ?";
		return this.pageBySql(order, start, limit, sql, new Object[] { new StringBuilder("%").append(query).append("%").toString(),
				new StringBuilder("%").append(query).append("%").toString(), new StringBuilder("%").append(query).append("%").toString() });
	}
}
