package cn.ixvito.weixin.entity.response;

/**
 * Answer of menu/addconditional: the id of the new conditional menu.
 */
public class MenuAddconditionalResponseJson extends WxResponseJson {
	private String menuid;

	public String getMenuid() {
		return menuid;
	}
}
