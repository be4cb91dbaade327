package cn.ixvito.weixin.entity.request;

/**
 * Body of api_add_template: the short id of a template in the template library.
 */
public class TemplateAddTemplateRequestJson {
	private String template_id_short;

	public void setTemplate_id_short(String template_id_short) {
		this.template_id_short = template_id_short;
	}
}
