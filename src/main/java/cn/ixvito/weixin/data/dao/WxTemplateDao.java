/*
 * Reads and updates message templates for an account. It pages them with a keyword over three
 * columns, lists them by business type, and sets a template's code.
 */
package cn.ixvito.weixin.data.dao;

import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.data.model.WxTemplate;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * @function:消息模板dao类
 */
@Component
public class WxTemplateDao extends PlatformDaoSupport<WxTemplate> {

	/**
	 * 微信模板列表
	 * 
	 * @param wx_id
	 *            公众号标志
	 * @param start
	 * @param limit
	 * @param query
	 *            查询字符串
	 * @param order
	 *            排序对象
	 * @return pager对象
	 */
	public Pager pageTemplate(int wx_id, Integer start, Integer limit, String query, QueryOrder order) {
		String sql = "select * from wx_template where wx_id=? ";
		if (StringHelper.isEmpty(query)) {
			return this.pageBySql(order, start, limit, sql, new Object[] { wx_id });
		}
		// The LIKE value is built once and bound to all three placeholders.
		String qValue = generateLikeParamter(query);
		// The parentheses keep the keyword alternatives inside the wx_id condition.
		sql = sql + " and (template_name like ? or business_type like ? or template_code like ?)";
		return this.pageBySql(order, start, limit, sql, new Object[] { wx_id, qValue, qValue, qValue });
	}

	/**
	 * 微信模板列表
	 * 
	 * @param wx_id
	 *            公众号标志
	 * @return List对象
	 */
	public List<WxTemplate> listTemplate(int wx_id) {
		// Grouped by business_type order.
		String sql = "select * from wx_template where wx_id=? order by business_type";
		return this.listBySql(sql, new Object[] { wx_id });
	}

	/**
	 * 设置模板编号
	 * 
	 * @param template_id
	 *            模板id
	 * @param template_code
	 *            模板编号
	 */
	public void updateTemplateCode(int template_id, String template_code) {
		// Setting a new code also clears sync_time.
		String sql = "update wx_template set template_code=?,sync_time=null where template_id=?";
		this.updateBySql(sql, new Object[] { template_code, template_id });
	}

}
