/*
 * Manages an account's tags. It pages tags with the number of follower links each has, lists them,
 * and finds, updates or deletes one tag. Every single-tag statement is keyed on both wx_id and
 * tag_id.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.data.model.WxTag;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @function:标签Dao
 */
@Component
public class WxTagDao extends PlatformDaoSupport<WxTag> {
	/**
	 * Because each statement also requires wx_id, a tag_id belonging to another account matches no
	 * row.
	 */
	private static final String UPDATE_TAG_SQL = "update wx_tag set tag_desc=?,tag_name = ? where wx_id=? and tag_id=?";
	private static final String FIND_TAG_SQL = "select *  from wx_tag  where wx_id=? and tag_id=?";
	private static final String DEL_TAG_SQL = "delete from wx_tag  where wx_id=? and tag_id=?";

	/**
	 * 标签列表
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param start
	 * @param limit
	 * @param query
	 *            查询字符串
	 * @param order
	 *            排序对象
	 * @return Pager对象
	 */
	public Pager pageTag(int wx_id, Integer start, Integer limit, String query, QueryOrder order) {
		// The right side counts wx_user_tag rows per tag. Through the left join, a tag without
		// followers gets std_count null, not 0.
		String sql = "select u.*,std_count from (select * from wx_tag where wx_id=?) u left join (select count(1) std_count,tag_id from wx_user_tag where wx_id=? group by tag_id) t on u.tag_id=t.tag_id ";
		if (StringHelper.isEmpty(query)) {
			return this.pageMapBySql(order, start, limit, sql, new Object[] { wx_id, wx_id });
		}
		// "where" filters the joined result, and the keyword is bound after the two wx_id values.
		sql = sql + " where tag_name like ? ";
		return this.pageMapBySql(order, start, limit, sql, new Object[] { wx_id, wx_id, new StringBuilder("%").append(query).append("%").toString() });
	}

	/**
	 * 标签列表
	 * 
	 * @param wx_id
	 *            公众号id
	 * @return List列表对象
	 */
	public List<WxTag> listTag(int wx_id) {
		// Sorted by tag_id.
		String sql = "select * from wx_tag where wx_id=? order by tag_id";
		return this.listBySql(sql, new Object[] { wx_id });
	}

	/**
	 * 更新标签
	 * 
	 * @param tag
	 *            ：公众号标签
	 */
	public void updateTag(WxTag tag) {
		// Parameter order matches the placeholders: description, name, then wx_id and tag_id.
		this.updateBySql(UPDATE_TAG_SQL, new Object[] { tag.getTag_desc(), tag.getTag_name(), tag.getWx_id(), tag.getTag_id() });
	}

	/**
	 * 查询标签
	 * 
	 * @param wx_id
	 *            公众号id
	 * @param tag_id
	 *            标签id
	 * @return 标签对象
	 */
	public WxTag findTag(int wx_id, int tag_id) {
		return this.findBySql(FIND_TAG_SQL, new Object[] { wx_id, tag_id });
	}

	/**
	 * 删除标签
	 * 
	 * @return 删除的记录数
	 */
	public int delTag(int wx_id, int tag_id) {
		// Returns the number of affected rows, 0 when no tag matches.
		return this.updateBySql(DEL_TAG_SQL, new Object[] { wx_id, tag_id });
	}
}
