/*
 * Accepts access-token pushes for an account. The pushed app_id must match a stored definition,
 * and request_key must equal the MD5 of that account's TokenCenterPass parameter, falling back to
 * the default given when it is unset. On a match, the token, its expiry and the JS-API ticket are
 * written to the database row and the cached definition, and a JSON success object is returned.
 * Each rejection returns with no body.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.helper.JsonHelper;
import cn.ixvito.helper.SecureHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.dao.WxDefineDao;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @ClassName: WxTokenControl
 * @Description: AccessToken监听，用于令牌中心推送
 */
@RestController
public class WxTokenControl extends AjaxControl {

	@Autowired
	private WxDefineDao daoDefine;

	/**
	 * 接收数据
	 * 
	 * @method notice
	 * @param @param w
	 * @param @param request_key
	 * @return void
	 */
	@RequestMapping("weixin/token/notice")
	public void notice(WxDefine w, String request_key) {
		if (StringHelper.isEmpty(w.getApp_id()) || StringHelper.isEmpty(request_key)) {
			return;
		}
		WxDefine ww = daoDefine.find("app_id", w.getApp_id());
		if (ww == null) {
			return;
		}
		if (!request_key.equals(SecureHelper.md5(WeiXinUtil.getWxDefine(w.getApp_id()).getParamValue("TokenCenterPass", "TOKEN_CENTER_PASS_PLACEHOLDER")))) {
			return;
		}
		// 更新数据库中的AccessToken
		ww.setApp_token_expired(w.getApp_token_expired());
		ww.setApp_accesstoken(w.getApp_accesstoken());
		ww.setApp_jsapi(w.getApp_jsapi());
		// The database row is updated first, so it holds the new token even if the cache lookup
		// below finds nothing.
		daoDefine.update(ww);
		// 除更新AccessToken数据库外，也要更新缓存中的AccessToken
		WxDefine wx = WeiXinUtil.getWxDefine(w.getApp_id());
		if (wx != null) {
			wx.setApp_accesstoken(w.getApp_accesstoken());
			wx.setApp_token_expired(w.getApp_token_expired());
			wx.setApp_jsapi(w.getApp_jsapi());
		}
		// Success is reported only when the cached definition exists, even though the database has
		// already been updated.
		if (wx != null) {
			Map<String, Object> map = new HashMap<>();
			map.put("app_id", wx.getApp_id());
			map.put("success", true);
			writeText(JsonHelper.fromObject(map));
		}
	}
}
