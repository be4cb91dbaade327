/*
 * Exposes template administration for an account identified by wx_id. It pages, lists and finds
 * templates through the DAO, and adds, edits, deletes and syncs them through the service. It also
 * reloads the module configuration and sends template messages. Two endpoints take a URL-encoded
 * SQL query from an administrator: listUser previews the row count and the first ten rows. send
 * runs the query and, on a background thread, pushes one template message per row that has an
 * open_id. Before each send, that row's values are substituted into the template fields through
 * WeiXinTemplateUtil.replaceValues.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.jdbc.entity.QueryOrder;
import cn.ixvito.weixin.constants.WxResId;
import cn.ixvito.weixin.data.dao.WxTemplateDao;
import cn.ixvito.weixin.data.model.WxTemplate;
import cn.ixvito.weixin.service.WxTemplateService;
import cn.ixvito.weixin.util.WeiXinParamUtil;
import cn.ixvito.weixin.util.WeiXinTemplateUtil;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @ClassName: WxTemplateControl
 * @Description:微信模板管理
 */
@RestController
public class WxTemplateControl extends FrameControl {

	@Autowired
	private WxTemplateDao daoTemplate;
	@Autowired
	private WxTemplateService sTemplate;

	/**
	 * 分页列表
	 */
	@RequestMapping("weixin/template/page")
	public Ajax page(Integer wx_id, int start, int limit, String query, String order, String type) {
		// A null wx_id returns an empty page before the permission check, so no account is
		// queried.
		if (wx_id == null) {
			return new Ajax(new Pager<WxTemplate>(new ArrayList<>()));
		}
		authOptrRole(WxResId.Template_Page);
		// Order and type go to getQueryOrder as received, with no defaults filled in here.
		return new Ajax(daoTemplate.pageTemplate(wx_id, start, limit, query, getQueryOrder(order, type)));
	}

	/**
	 * 编辑
	 */
	@RequestMapping("weixin/template/edit")
	public Ajax edit(int wx_id, WxTemplate template) {
		authOptrRole(WxResId.Template_Manage);
		// A present template_id means an existing record is edited; a null id creates a new
		// template under wx_id.
		if (template.getTemplate_id() != null) {
			sTemplate.editTemplate(wx_id, template, getFrameOptr());
		} else {
			sTemplate.addTemplate(wx_id, template, getFrameOptr());
		}
		return new Ajax();
	}

	/**
	 * 所有模板
	 */
	@RequestMapping("weixin/template/all")
	public Ajax all(int wx_id) {
		return new Ajax(daoTemplate.listTemplate(wx_id));
	}

	/**
	 * 查找
	 */
	@RequestMapping("weixin/template/find")
	public Ajax find(int template_id) {
		return new Ajax(daoTemplate.find(template_id));
	}

	/**
	 * 删除全部模板
	 */
	@RequestMapping("weixin/template/delete/all")
	public Ajax deleteAll(int wx_id) {
		authOptrRole(WxResId.Template_Manage);
		sTemplate.delAllTemplate(wx_id, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 重载模块
	 * 
	 * @method reload
	 * @param @param wx_id
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/template/reload")
	public Ajax reload(int wx_id) {
		try {
			// Restarts the shared module configuration; any exception is rethrown as a
			// BusinessException carrying only its message.
			WeiXinParamUtil.WeiXinModuleConfig.restart();
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
		return new Ajax();
	}

	/**
	 * 删除单独的模板
	 */
	@RequestMapping("weixin/template/delete")
	public Ajax delete(int wx_id, int template_id) {
		authOptrRole(WxResId.Template_Manage);
		sTemplate.delTemplate(wx_id, template_id, getFrameOptr());
		return new Ajax();
	}

	/**
	 * 同步公众号模板列表
	 */
	@RequestMapping("weixin/template/sync")
	public Ajax sync(int wx_id) {
		authOptrRole(WxResId.Template_Manage);
		// This service call receives only wx_id; the operator is not passed.
		sTemplate.syncTemplate(wx_id);
		return new Ajax();
	}

	/**
	 * 
	 * @method listUser
	 * @Description 查询sql
	 * @param @param sql
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/template/user/list")
	public Ajax listUser(String sql) {
		authAdminRole();
		try {
			// The SQL arrives URL-encoded; for example, select+*+from+t decodes to select * from
			// t. A malformed escape lands in the error below.
			sql = URLDecoder.decode(sql, "UTF-8");
		} catch (Exception e) {
			throw new BusinessException("解码失败，输入的SQL有误，请检查！");
		}
		String v = sql.toLowerCase();
		// The check runs on a lower-cased copy and matches each keyword only when a space follows
		// it; for example, "DELETE FROM t" is rejected.
		if (v.indexOf("update ") > -1 || v.indexOf("drop ") > -1 || v.indexOf("create ") > -1
				|| v.indexOf("insert ") > -1 || v.indexOf("truncate ") > -1 || v.indexOf("delete ") > -1) {
			throw new BusinessException("检查到SQL注入，禁止此操作！");
		}
		// Wraps the query as a derived table; for example, select open_id from u becomes select
		// count(1) from (select open_id from u) t.
		String vSql = new StringBuilder("select count(1) from (").append(sql).append(") t").toString();
		Map<String, Object> map = new HashMap<>();
		try {
			map.put("UserTotal", daoTemplate.findObject(Integer.class, vSql));
			// Only the first ten rows are previewed, at offset 0 with limit 10.
			map.put("UserArray", daoTemplate.listMapBySql(new QueryOrder(""), 0, 10, sql));
		} catch (Exception e) {
			// DAO errors, such as invalid SQL, are surfaced as BusinessException messages.
			throw new BusinessException(e.getMessage());
		}
		return new Ajax(map);
	}

	/**
	 * 
	 * @method testSend
	 * @Description 发送测试
	 * @param @param wx_id
	 * @param @param template
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/template/send/test")
	public Ajax testSend(int wx_id, WxTemplate template) {
		// Test sends go to the administrators in the account's AdminWexinId parameter, a
		// comma-separated list; for example, "a,b" sends two messages. Both a missing key and an
		// empty value throw.
		Map<String, String> paramMap = WeiXinUtil.getWxDefine(wx_id).getParamMap();
		if (paramMap != null && paramMap.containsKey("AdminWexinId")) {
			if (StringHelper.isEmpty(paramMap.get("AdminWexinId"))) {
				throw new BusinessException("未设置管理员微信号！");
			}
			for (String s : paramMap.get("AdminWexinId").split(",")) {
				// Each administrator receives the request's template unchanged, with no per-row
				// substitution.
				WeiXinTemplateUtil.sendWeiXinTemplate(WeiXinUtil.getWxDefine(wx_id).getApp_id(), template, s, false);
			}
			return new Ajax();
		}
		throw new BusinessException("未设置管理员微信号");
	}

	/**
	 * 
	 * @method send
	 * @Description 批量发送
	 * @param @param wx_id
	 * @param @param sql
	 * @param @param template
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("weixin/template/send")
	public Ajax send(int wx_id, String sql, WxTemplate template) {
		authAdminRole();
		try {
			sql = URLDecoder.decode(sql, "UTF-8");
		} catch (Exception e) {
			throw new BusinessException("解码失败，输入的SQL有误，请检查！");
		}
		String v = sql.toLowerCase();
		if (v.indexOf("update ") > -1 || v.indexOf("drop ") > -1 || v.indexOf("create ") > -1
				|| v.indexOf("insert ") > -1 || v.indexOf("truncate ") > -1 || v.indexOf("delete ") > -1) {
			throw new BusinessException("检查到SQL注入，禁止此操作！");
		}
		// The query runs synchronously, so SQL errors reach the caller. Only the sending runs on
		// the new thread, and the response returns before it finishes.
		final List<Map<String, Object>> userArray = daoTemplate.listMapBySql(sql);
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The app_id is resolved once per batch, inside the thread.
				String appId = WeiXinUtil.getWxDefine(wx_id).getApp_id();
				for (Map<String, Object> map : userArray) {
					// Rows with no open_id column, or with a null or empty value, are skipped; for
					// example, a row whose open_id is null sends nothing.
					if (map.containsKey("open_id") == false) {
						continue;
					}
					Object open_id_value = map.get("open_id");
					String open_id = open_id_value == null ? null : open_id_value.toString();
					if (StringHelper.isEmpty(open_id)) {
						continue;
					}
					// A fresh template is built for each row so that one user's substituted values
					// never carry into the next; the request's template is only read.
					WxTemplate sendTemplate = new WxTemplate();
					sendTemplate.setTemplate_code(template.getTemplate_code());
					sendTemplate.setTemplate_url(WeiXinTemplateUtil.replaceValues(map, template.getTemplate_url()));
					sendTemplate.setContent_value(WeiXinTemplateUtil.replaceValues(map, template.getContent_value()));
					// 自定义关键字
					sendTemplate.setKeyword1_value(
							WeiXinTemplateUtil.replaceValues(map, template.getKeyword1_value()));
					sendTemplate.setKeyword2_value(
							WeiXinTemplateUtil.replaceValues(map, template.getKeyword2_value()));
					sendTemplate.setKeyword3_value(
							WeiXinTemplateUtil.replaceValues(map, template.getKeyword3_value()));
					sendTemplate.setKeyword4_value(
							WeiXinTemplateUtil.replaceValues(map, template.getKeyword4_value()));
					sendTemplate.setKeyword5_value(
							WeiXinTemplateUtil.replaceValues(map, template.getKeyword5_value()));
					sendTemplate.setRemark_value(WeiXinTemplateUtil.replaceValues(map, template.getRemark_value()));
					WeiXinTemplateUtil.sendWeiXinTemplate(appId, sendTemplate, open_id, false);
					try {
						// A 50 ms pause separates the sends, so 1,000 rows take at least 50
						// seconds. An interrupt cuts only the current pause short.
						Thread.sleep(50);
					} catch (Exception e) {
					}
				}
			}

		}).start();
		return new Ajax();
	}

}
