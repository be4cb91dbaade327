/*
 * Holds one row of the menu definition table. Each item belongs to an account through wx_id and
 * carries its own key. It may point at a parent item's key through menu_pid, so the rows can form
 * a tree, with menu_order giving each item's position. The type code decides how menu_param is
 * read: as a link or as a message template identifier.
 */
package cn.ixvito.weixin.data.model;

import cn.ixvito.jdbc.entity.Table;

import java.io.Serializable;

/**
 * The key column and sequence name are empty strings, so unlike WX_DEFINE this mapping declares
 * neither a key nor a sequence.
 */
@Table(tableName = "WX_MENU_DEFINE", keyColumn = "", sequenceName = "")
public class WxMenuDefine implements Serializable {
	private static final long serialVersionUID = -480176465165807109L;
	
	private Integer wx_id;  //WX_ID	int	否	自动编号
	private Integer menu_order;  //MENU_ORDER	int	是	菜单的顺序
	private String menu_status;  //MENU_STATUS	char(1)	否	(0:停用1:启用)
	private String menu_key;  //MENU_KEY	varchar2(128)	是	定义菜单项ID(menu_key)
	private String menu_pid;  //MENU_PID	varchar2(128)	否	父菜单项ID(menu_key)
	private String menu_text;  //MENU_TEXT	varchar2(64)	是	菜单项的显示名称
	private String menu_param;  //MENU_PARAM	varchar2(2000)	否	如果菜单是URL，则存放菜单的URL；如果菜单是消息，则存放消息模板的标识
	private String menu_type;  //MENU_TYPE	char(1)	是	(1:Click2:View3:Scancode_push4:Scancode_waitmsg5:Pic_sysphoto6:Pic_photo_or_album7:Pic_weixin8:Location_select9:Media_id10:View_limited11:Miniprogram)
	
	/**
	 * All fields start null; menu_order is an Integer, so an unset order is null rather than 0.
	 */
	public WxMenuDefine() {
		super();
	}
	public Integer getWx_id() {
		return wx_id;
	}
	public void setWx_id(Integer wx_id) {
		this.wx_id = wx_id;
	}
	public Integer getMenu_order() {
		return menu_order;
	}
	public void setMenu_order(Integer menu_order) {
		this.menu_order = menu_order;
	}
	public String getMenu_status() {
		return menu_status;
	}
	public void setMenu_status(String menu_status) {
		this.menu_status = menu_status;
	}
	public String getMenu_key() {
		return menu_key;
	}
	public void setMenu_key(String menu_key) {
		this.menu_key = menu_key;
	}
	public String getMenu_pid() {
		return menu_pid;
	}
	public void setMenu_pid(String menu_pid) {
		this.menu_pid = menu_pid;
	}
	public String getMenu_text() {
		return menu_text;
	}
	public void setMenu_text(String menu_text) {
		this.menu_text = menu_text;
	}
	public String getMenu_param() {
		return menu_param;
	}
	public void setMenu_param(String menu_param) {
		this.menu_param = menu_param;
	}
	public String getMenu_type() {
		return menu_type;
	}
	public void setMenu_type(String menu_type) {
		this.menu_type = menu_type;
	}
}
