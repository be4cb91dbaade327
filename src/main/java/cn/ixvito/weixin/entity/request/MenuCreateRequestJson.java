/*
 * Builds the JSON body for creating a default or conditional menu: a list of buttons, where each
 * button may nest sub-buttons of the same type, plus an optional match rule.
 */
package cn.ixvito.weixin.entity.request;

import java.util.List;

/**
 * Body of menu/create and menu/addconditional; a menu with a matchrule is a conditional menu.
 * FunButton and Matchrule are inner classes: callers create them with json.new FunButton().
 */
public class MenuCreateRequestJson {
	private List<FunButton> button;
	private Matchrule matchrule;

	public List<FunButton> getButton() {
		return button;
	}

	public void setButton(List<FunButton> button) {
		this.button = button;
	}

	public Matchrule getMatchrule() {
		return matchrule;
	}

	/**
	 * This is a non-static inner class, so each button holds a hidden reference to the enclosing
	 * MenuCreateRequestJson it was made from.
	 */
	public class FunButton {
		private String type;
		private String name;
		private String key;
		private String url;
		private String media_id;
		/**
		 * It has the same element type as the top-level list, so submenus nest, and it stays null
		 * unless set.
		 */
		private List<FunButton> sub_button;

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getMedia_id() {
			return media_id;
		}

		public void setMedia_id(String media_id) {
			this.media_id = media_id;
		}

		public List<FunButton> getSub_button() {
			return sub_button;
		}

		public void setSub_button(List<FunButton> sub_button) {
			this.sub_button = sub_button;
		}
	}

	/**
	 * Every rule field is a String, including tag_id and sex, so they are written as JSON strings
	 * rather than numbers.
	 */
	public class Matchrule {
		private String tag_id;
		private String sex;
		private String country;
		private String province;
		private String city;
		private String client_platform_type;
		private String language;
	}
}
