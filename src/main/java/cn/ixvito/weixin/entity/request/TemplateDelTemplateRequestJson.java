package cn.ixvito.weixin.entity.request;

/**
 * Body of del_private_template: the id of the account's template.
 */
public class TemplateDelTemplateRequestJson {
	private String template_id;

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}
}
