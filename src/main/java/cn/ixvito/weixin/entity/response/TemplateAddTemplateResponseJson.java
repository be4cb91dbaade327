package cn.ixvito.weixin.entity.response;

/**
 * Answer of api_add_template: the id of the template added to the account.
 */
public class TemplateAddTemplateResponseJson extends WxResponseJson {
	private String template_id;

	public String getTemplate_id() {
		return template_id;
	}
}
