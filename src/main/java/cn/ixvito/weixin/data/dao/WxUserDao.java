/*
 * Pages an account's followers. Each row carries the follower's tag names and tag ids aggregated
 * into single columns, and an optional keyword is matched against nickname or those tag names.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.data.model.WxUser;

import org.springframework.stereotype.Component;

/**
 * @function:微信用户dao函数
 */
@Component
public class WxUserDao extends PlatformDaoSupport<WxUser> {

	public Pager pageUser(int wx_id, Integer start, Integer limit, String query, QueryOrder order) {
		// The subquery groups tag links by open_id and wx_id, using the expressions concatValues
		// builds, and is left-joined so followers without tags keep null tag columns. Both
		// placeholders take wx_id.
		String sql = new StringBuilder("select u.*,user_tags,user_tags_ids from wx_user u ")
				.append("left join (select open_id,t.wx_id,").append(concatValues("tag_name")).append(" user_tags, ").append(concatValues("ut.tag_id"))
				.append(" user_tags_ids ").append(" from wx_user_tag ut,wx_tag t where t.wx_id=ut.wx_id and ut.tag_id=t.tag_id and t.wx_id=? group by open_id,t.wx_id) t on u.open_id=t.open_id ")
				.append(" and u.wx_id=t.wx_id where u.wx_id=?").toString();

		if (StringHelper.isEmpty(query)) {
			return this.pageMapBySql(order, start, limit, sql, new Object[] { wx_id, wx_id });
		}
		// Searching user_tags lets a tag name find every follower carrying it.
		sql = sql + " and (nickname like ? or user_tags like ? )";
		return this.pageMapBySql(order, start, limit, sql,
				new Object[] { wx_id, wx_id,
						new StringBuilder("%").append(query).append("%").toString(), new StringBuilder("%").append(query).append("%").toString() });
	}
}
