package cn.ixvito.weixin.entity.request;

/**
 * Body of menu/delconditional: the id of the conditional menu.
 */
public class MenuConditionalDeleteRequestJson {
	private int menuid;

	public void setMenuid(int menuid) {
		this.menuid = menuid;
	}
}
