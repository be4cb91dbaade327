package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of menu/get: the default menu and the conditional menus, kept as parsed JSON.
 */
public class MenuGetResponseJson extends WxResponseJson {
	private Object menu;
	private List<Object> conditionalmenu;

	public Object getMenu() {
		return menu;
	}

	public List<Object> getConditionalmenu() {
		return conditionalmenu;
	}
}
