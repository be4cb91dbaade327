/*
 * Edits an account's entries in wx_menu_define. saveMenu rewrites one entry's text, param, type
 * and status. resetMenu replaces all the account's entries with copies of what daoMenu.listMenu(0)
 * returns, each re-keyed to the given wx_id.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.weixin.data.dao.WxMenuDefineDao;
import cn.ixvito.weixin.data.model.WxMenuDefine;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxMenuService extends FrameService {
	@Autowired
	private WxMenuDefineDao daoMenu;

	public void saveMenu(int wx_id, WxMenuDefine menu, FrameOptr optr) {
		// The row is matched on menu_key and the wx_id argument.
		String sql = "update wx_menu_define set menu_text=?,menu_param=?,menu_type=?,menu_status=? where menu_key=? and wx_id=?";
		// A menu_key absent for that wx_id updates nothing and no row is created.
		daoMenu.updateBySql(sql, menu.getMenu_text(), menu.getMenu_param(), menu.getMenu_type(), menu.getMenu_status(),
				menu.getMenu_key(), wx_id);
	}

	public void resetMenu(int wx_id, FrameOptr optr) {
		String sql = "delete from wx_menu_define where wx_id=?";
		// Existing entries are deleted before the copies are inserted, so the account ends with
		// only the listed entries.
		daoMenu.updateBySql(sql, wx_id);
		for (WxMenuDefine menu : daoMenu.listMenu(0)) {
			menu.setWx_id(wx_id);
			daoMenu.insert(menu);
		}
	}

}
