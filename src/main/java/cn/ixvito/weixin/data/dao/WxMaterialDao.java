/*
 * Pages an account's materials joined with their local frame files. It also pages frame files of
 * chosen types that this account's materials do not yet reference, which is the candidate list for
 * new material.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.data.model.WxMaterial;

import org.springframework.stereotype.Component;

/**
 * @function:素材管理Dao
 */
@Component
public class WxMaterialDao extends PlatformDaoSupport<WxMaterial> {

	/**
	 * 素材管理列表对象
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param start
	 * @param limit
	 * @param query
	 *            ：查询关键字
	 * @param order
	 *            ：排序字段
	 * @return Pager对象
	 */
	public Pager pageMaterial(int wx_id, Integer start, Integer limit, String query, QueryOrder order) {
		// The subquery limits rows to the account before the left join, so materials without a
		// local file are kept with null file columns.
		String sql = "select u.*,f.* from (select * from wx_material where wx_id=?) u left join frame_file f on f.file_id=u.local_file_id";
		if (StringHelper.isEmpty(query)) {
			return this.pageBySql(order, start, limit, sql, new Object[] { wx_id });
		}
		// The keyword filter applies to the joined rows. wx_id stays first in the parameters
		// because its placeholder comes first in the SQL.
		sql = sql + " where name like ?  or file_name like ?";
		return this.pageBySql(order, start, limit, sql,
				new Object[] { wx_id, new StringBuilder("%").append(query).append("%").toString(), new StringBuilder("%").append(query).append("%").toString() });
	}

	/**
	 * 框架文件列表
	 * 
	 * @param wx_id
	 *            公众号标识
	 * @param file_type
	 *            文件类型
	 * @param start
	 *            开始
	 * @param limit
	 * @param query
	 *            查询字符串
	 * @param order
	 *            排序
	 * @return Pager对象
	 */
	public Pager pageFrameFile(int wx_id, String file_type, int start, int limit, String query, QueryOrder order) {
		// An empty file_type selects all three types.
		if (StringHelper.isEmpty(file_type)) {
			file_type = "Image,Video,Voice";
		}
		// 查询没有用过的文件列表
		String LIST_FILE_SQL = "select * from frame_file where ','||?||',' like '%,'||file_type||',%' and file_id not in (select local_file_id from wx_material where wx_id=? and local_file_id is not null)  ";
		if (StringHelper.isEmpty(query)) {
			return this.pageMapBySql(order, start, limit, LIST_FILE_SQL, new Object[] { file_type, wx_id });
		}
		// The keyword placeholder comes last, matching the third parameter.
		LIST_FILE_SQL = LIST_FILE_SQL + " and file_name like ? ";
		return this.pageMapBySql(order, start, limit, LIST_FILE_SQL, new Object[] { file_type, wx_id, new StringBuilder("%").append(query).append("%").toString() });
	}
}
