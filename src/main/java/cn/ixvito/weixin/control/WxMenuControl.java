/*
 * Manages custom menus for a WeChat account in two places. page, save and reset work on the local
 * wx_menu_define rows. make turns the active local rows into a MenuCreateRequestJson with two
 * levels of buttons, which is the same shape that upload parses. upload publishes a menu to the
 * WeChat server, fetch reads the live menu back, and delete removes either all menus or one
 * conditional menu.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.JsonHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.weixin.constants.WxMenuType;
import cn.ixvito.weixin.constants.WxResId;
import cn.ixvito.weixin.data.dao.WxMenuDefineDao;
import cn.ixvito.weixin.data.model.WxMenuDefine;
import cn.ixvito.weixin.entity.request.MenuCreateRequestJson;
import cn.ixvito.weixin.entity.request.MenuCreateRequestJson.FunButton;
import cn.ixvito.weixin.entity.response.MenuAddconditionalResponseJson;
import cn.ixvito.weixin.entity.response.MenuGetResponseJson;
import cn.ixvito.weixin.request.MenuAddconditionalRequest;
import cn.ixvito.weixin.request.MenuDeleteRequest;
import cn.ixvito.weixin.request.MenuDeleteconditionalRequest;
import cn.ixvito.weixin.request.MenuGetRequest;
import cn.ixvito.weixin.request.MenuGreateRequest;
import cn.ixvito.weixin.service.WxMenuService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信自定义菜单
 *
 */
@RestController
public class WxMenuControl extends FrameControl {
	@Autowired
	private WxMenuDefineDao daoMenu;
	@Autowired
	private WxMenuService sMenu;
	/**
	 * 加载菜单配置树
	 * @param wx_id 微信号ID
	 * @return
	 */
	@RequestMapping("weixin/menu/page")
	public Ajax page(Integer wx_id) {
		// A missing account id returns an empty pager and does not query the DAO.
		if(wx_id == null) {
			return new Ajax(new Pager(new ArrayList<WxMenuDefine>()));
		}
		return new Ajax(new Pager(daoMenu.listMenu(wx_id)));
	}
	/**
	 * 保存菜单配置
	 * @param wx_id
	 * @param menu
	 * @return
	 */
	@RequestMapping("weixin/menu/save")
	public Ajax save(int wx_id,WxMenuDefine menu) {
		sMenu.saveMenu(wx_id,menu,getFrameOptr());
		return new Ajax();
	}
	/**
	 * 重置本地设置到初始配置
	 * @param wx_id 微信号
	 * @return
	 */
	@RequestMapping("weixin/menu/reset")
	public Ajax reset(int wx_id) {
		sMenu.resetMenu(wx_id,getFrameOptr());
		return new Ajax();
	}
	/**
	 * 从微信服务器获取当前线上菜单
	 * @param wx_id 微信ID
	 * @return
	 */
	@RequestMapping("weixin/menu/fetch")
	public Ajax fetch(int wx_id) {
		authOptrRole(WxResId.Menu_Manage);
		MenuGetRequest mr = new MenuGetRequest();
		mr.setWxDefine(wx_id);
		MenuGetResponseJson json = mr.request();
		return new Ajax(json);
	}
	/**
	 * 生成菜单JSON
	 * @param wx_id 微信号
	 * @return
	 */
	@RequestMapping("weixin/menu/make")
	public Ajax make(int wx_id) {
		MenuCreateRequestJson json = new MenuCreateRequestJson();
		List<FunButton> list = new ArrayList<FunButton>();
		// Both menu levels use this one query. Top-level rows have menu_pid "K00", and child rows
		// have menu_pid equal to their parent's menu_key. Only rows whose status is Active are
		// included.
		String sql ="select * from wx_menu_define where menu_status=? and menu_pid=? and wx_id=?";
		//一级菜单
		for(WxMenuDefine menu : daoMenu.listBySql(WxMenuDefine.class, sql, new Object[] {
				FrameStatus.Active.toString(),"K00",wx_id
		})) {
			// FunButton is an inner class, so each instance is created through the enclosing json
			// object.
			FunButton fBtn = json.new FunButton();
			fBtn.setKey(menu.getMenu_key());
			fBtn.setName(menu.getMenu_text());
			fBtn.setType(menu.getMenu_type());
			// For a top-level View row, menu_param becomes the url even when it is empty. For any
			// other type, menu_param becomes the media_id only when it is non-empty.
			if(menu.getMenu_type().equals(WxMenuType.View)){
				fBtn.setUrl(menu.getMenu_param());
			}else if(StringHelper.isNotEmpty(menu.getMenu_param())){
				fBtn.setMedia_id(menu.getMenu_param());
			}
			// The child list starts empty, so a parent with no active children still carries an
			// empty sub_button list. For example, parent key "M1" with two active rows whose
			// menu_pid is "M1" ends up with two sub buttons.
			fBtn.setSub_button(new ArrayList<FunButton>());
			//二级菜单
			for(WxMenuDefine mu : daoMenu.listBySql(WxMenuDefine.class, sql,new Object[] {
					FrameStatus.Active.toString(),menu.getMenu_key(),wx_id
			})) {
				FunButton fb = json.new FunButton();
				fb.setKey(mu.getMenu_key());
				fb.setName(mu.getMenu_text());
				fb.setType(mu.getMenu_type());
				// At the second level an empty param leaves both url and media_id unset, whatever
				// the type.
				if(StringHelper.isNotEmpty(mu.getMenu_param())) {
					if(mu.getMenu_type().equals(WxMenuType.View)){
						fb.setUrl(mu.getMenu_param());
					}else {
						fb.setMedia_id(mu.getMenu_param());
					}
				}
				fBtn.getSub_button().add(fb);
			}
			list.add(fBtn);
		}
		json.setButton(list);
		return new Ajax(json);
	}
	
	/***
	 * 上传JSON设置到微信服务
	 * @param wx_id
	 * @param json_value
	 * @return
	 */
	@RequestMapping("weixin/menu/upload")
	public Ajax upload(int wx_id,String json_value) {
		// The JSON is checked for emptiness before the role check runs.
		FrameAssertUtil.isNotEmpty(json_value, "JSON字符串为空");
		authOptrRole(WxResId.Menu_Manage);
		MenuCreateRequestJson json = null;
		try {
			// Any parse error is reported as a BusinessException, without the parser's message.
			json = JsonHelper.toObject(json_value, MenuCreateRequestJson.class);
		}catch (Exception e) {
			throw new BusinessException("JSON字符串错误");}
		// A menu with no buttons is rejected. Removing a menu goes through the delete endpoint
		// instead.
		if(json == null || json.getButton()== null ||  json.getButton().size() < 1) {
			throw new BusinessException("未发现任何菜单信息，如需取消菜单请使用删除菜单接口");
		}
		// 无匹配规则时创建普通菜单，否则创建个性化菜单
		if(json.getMatchrule() == null) {
			MenuGreateRequest rq = new MenuGreateRequest(json);
			rq.setWxDefine(wx_id);
			rq.request();
			return new Ajax();
		}
		// When a matchrule is present, a conditional menu is created, and its server-assigned
		// menuid is returned so that it can later be passed to delete.
		MenuAddconditionalRequest rq = new MenuAddconditionalRequest(json);
		rq.setWxDefine(wx_id);
		MenuAddconditionalResponseJson j = rq.request();
		return new Ajax(j.getMenuid());
	}
	/**
	 * 删除菜单，menu_id有效时只删除该个性化菜单
	 * @param wx_id
	 * @param menu_id
	 * @return
	 */
	@RequestMapping("weixin/menu/delete")
	public Ajax delete(int wx_id,Integer menu_id) {
		authOptrRole(WxResId.Menu_Manage);
		// Only a menu_id of 1 or more targets a single conditional menu. A null, 0 or negative
		// value falls through to deleting all menus of the account.
		if(menu_id != null && menu_id >= 1) {
			MenuDeleteconditionalRequest rq = new MenuDeleteconditionalRequest(menu_id);
			rq.setWxDefine(wx_id);
			rq.request();
		}else {
			MenuDeleteRequest mr = new MenuDeleteRequest();
			mr.setWxDefine(wx_id);
			mr.request();
		}
		return new Ajax();
	}
}
