/*
 * Maintains WeChat account definitions in wx_define. Adding and editing check the required fields
 * and that app_id is unique. Deleting cascades by wx_id across the account's material, menu,
 * message, param, tag, template, user and log tables. Deletion is refused while the stored app
 * token has not yet expired.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.weixin.data.dao.WxDefineDao;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxMaterial;
import cn.ixvito.weixin.data.model.WxMenuDefine;
import cn.ixvito.weixin.data.model.WxMsgDefine;
import cn.ixvito.weixin.data.model.WxMsgProcessor;
import cn.ixvito.weixin.data.model.WxMsgReply;
import cn.ixvito.weixin.data.model.WxParam;
import cn.ixvito.weixin.data.model.WxTag;
import cn.ixvito.weixin.data.model.WxTemplate;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.data.model.WxUserLog;
import cn.ixvito.weixin.data.model.WxUserTag;

import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxDefineService extends FrameService {
	@Autowired
	private WxDefineDao daoDefine;

	public void addDefine(WxDefine wx, FrameOptr optr) {
		// A public-account type additionally needs wx_code, which checkParam alone does not cover.
		FrameAssertUtil.checkParam(wx.getApp_id(), wx.getWx_name(), wx.getWx_type());

		if ("WeChatPublic".equals(wx.getWx_type())) {
			FrameAssertUtil.isNotEmpty(wx.getWx_code(), "当类型为公众号时，微信号不允许为空！");
		}

		// checkUniq
		final String sql = "select * from wx_define where app_id=?";
		// Uniqueness is on app_id alone, so any existing row with the same app_id blocks the
		// insert.
		FrameAssertUtil.isNull(daoDefine.findBySql(sql, wx.getApp_id()), "该微信公众号已经存在，请检查");

		daoDefine.insert(wx);
	}

	public void editDefine(WxDefine wx, FrameOptr optr) {
		FrameAssertUtil.checkParam(wx.getWx_id(), wx.getApp_id(), wx.getWx_name(), wx.getWx_type());
		if ("WeChatPublic".equals(wx.getWx_type())) {
			FrameAssertUtil.isNotEmpty(wx.getWx_code(), "当类型为公众号时，微信号不允许为空！");
		}

		// checkUniq
		final String sql = "select * from wx_define where app_id=? and wx_id!=?";
		// Excluding the row's own wx_id lets an edit keep its app_id while still refusing one held
		// by another account.
		FrameAssertUtil.isNull(daoDefine.findBySql(sql, wx.getApp_id(), wx.getWx_id()), "该微信公众号已经存在，请检查");

		daoDefine.update(wx);
	}

	public void deleteDefine(int wx_id, FrameOptr optr) {
		WxDefine wx = daoDefine.find(wx_id);
		// Only an expiry later than now counts as in use. A missing row or a null expiry goes
		// straight to deletion.
		if (wx != null && wx.getApp_token_expired() != null && wx.getApp_token_expired().isAfter(LocalDateTime.now())) {
			throw new BusinessException("该公众号正在被使用，禁止删除！");
		}
		// Rows are removed by wx_id in each table, so a wx_id with no define row still clears the
		// child tables.
		daoDefine.delete(WxDefine.class, "wx_id", wx_id);
		daoDefine.delete(WxMaterial.class, "wx_id", wx_id);
		daoDefine.delete(WxMenuDefine.class, "wx_id", wx_id);
		daoDefine.delete(WxMsgDefine.class, "wx_id", wx_id);
		daoDefine.delete(WxMsgProcessor.class, "wx_id", wx_id);
		daoDefine.delete(WxMsgReply.class, "wx_id", wx_id);
		daoDefine.delete(WxParam.class, "wx_id", wx_id);
		daoDefine.delete(WxTag.class, "wx_id", wx_id);
		daoDefine.delete(WxTemplate.class, "wx_id", wx_id);
		daoDefine.delete(WxUser.class, "wx_id", wx_id);
		daoDefine.delete(WxUserLog.class, "wx_id", wx_id);
		daoDefine.delete(WxUserTag.class, "wx_id", wx_id);
	}
}
