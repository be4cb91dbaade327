/*
 * Reads the account's template list; each entry gives its id, title, content and example as
 * strings, exposed only through getters.
 */
package cn.ixvito.weixin.entity.response;

import java.util.List;

/**
 * Answer of get_all_private_template: the account's templates.
 */
public class TemplateGetAllTemplateResponseJson extends WxResponseJson {
	private List<TemplateInfo> template_list;

	public List<TemplateInfo> getTemplate_list() {
		return template_list;
	}

	/**
	 * This class is static nested, so an entry can be created without an outer instance.
	 */
	public static class TemplateInfo {
		private String template_id;
		private String title;
		private String content;
		private String example;

		public String getTemplate_id() {
			return template_id;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getExample() {
			return example;
		}
	}
}
