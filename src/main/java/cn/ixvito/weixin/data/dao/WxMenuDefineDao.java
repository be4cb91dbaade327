/*
 * Lists the menu definitions of one account, sorted by menu_key.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.weixin.data.model.WxMenuDefine;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @function:公众号定义的Dao实现
 */
@Component
public class WxMenuDefineDao extends PlatformDaoSupport<WxMenuDefine> {
	/**
	 * Sorting by menu_key returns entries in key order.
	 */
	private static final String QUERY_ALL_SQL = "select * from wx_menu_define where wx_id=? order by menu_key";

	/**
	 * 用公众号标识获取菜单数据列表
	 * 
	 * @param wx_id
	 *            微信号标识
	 * @return List列表对象
	 */
	public List<WxMenuDefine> listMenu(int wx_id) {
		return this.listBySql(WxMenuDefine.class, QUERY_ALL_SQL, new Object[] { wx_id });
	}
}
