/*
 * Collects the parts of a template message and converts them into a TemplateSendRequestJson. The
 * parts are the template id, the recipient open id, a jump link, a title color and value/color
 * pairs for first, key1 to key5 and remark. The constructor fixes the template and recipient and
 * fills first and key1. The other fields are set through setters before getRequestJson is called.
 * getRequestJson reads the fields when it is called, so changes made after a call do not affect a
 * request that was already built.
 */
package cn.ixvito.weixin.entity.request;

import cn.ixvito.helper.StringHelper;

public class TemplateRequestEntity {
	private String template_id; // 模板ID
	private String url; // 模板跳转链接
	private String topcolor; // 模 板标题 颜色
	/**
	 * Each *_value below is paired with an optional *_color, and a color is sent only alongside a
	 * non-empty value.
	 */
	private String first_value;
	private String first_color;
	private String key1_value;
	private String key1_color;
	private String key2_value;
	private String key2_color;
	private String key3_value;
	private String key3_color;
	private String key4_value;
	private String key4_color;
	private String key5_value;
	private String key5_color;
	private String remark_value;
	private String remark_color;

	/**
	 * Copied into the built request as touser.
	 */
	private String open_id;// WX USER ACCEPT

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTopcolor() {
		return topcolor;
	}

	public void setTopcolor(String topcolor) {
		this.topcolor = topcolor;
	}

	public String getFirst_value() {
		return first_value;
	}

	public void setFirst_value(String first_value) {
		this.first_value = first_value;
	}

	public String getFirst_color() {
		return first_color;
	}

	public void setFirst_color(String first_color) {
		this.first_color = first_color;
	}

	public String getKey1_value() {
		return key1_value;
	}

	public void setKey1_value(String key1_value) {
		this.key1_value = key1_value;
	}

	public String getKey1_color() {
		return key1_color;
	}

	public void setKey1_color(String key1_color) {
		this.key1_color = key1_color;
	}

	public String getKey2_value() {
		return key2_value;
	}

	public void setKey2_value(String key2_value) {
		this.key2_value = key2_value;
	}

	public String getKey2_color() {
		return key2_color;
	}

	public void setKey2_color(String key2_color) {
		this.key2_color = key2_color;
	}

	public String getKey3_value() {
		return key3_value;
	}

	public void setKey3_value(String key3_value) {
		this.key3_value = key3_value;
	}

	public String getKey3_color() {
		return key3_color;
	}

	public void setKey3_color(String key3_color) {
		this.key3_color = key3_color;
	}

	public String getKey4_value() {
		return key4_value;
	}

	public void setKey4_value(String key4_value) {
		this.key4_value = key4_value;
	}

	public String getKey4_color() {
		return key4_color;
	}

	public void setKey4_color(String key4_color) {
		this.key4_color = key4_color;
	}

	public String getKey5_value() {
		return key5_value;
	}

	public void setKey5_value(String key5_value) {
		this.key5_value = key5_value;
	}

	public String getKey5_color() {
		return key5_color;
	}

	public void setKey5_color(String key5_color) {
		this.key5_color = key5_color;
	}

	public String getRemark_value() {
		return remark_value;
	}

	public void setRemark_value(String remark_value) {
		this.remark_value = remark_value;
	}

	public String getRemark_color() {
		return remark_color;
	}

	public void setRemark_color(String remark_color) {
		this.remark_color = remark_color;
	}

	/**
	 * There is no matching setter, so the template id stays as the constructor set it.
	 */
	public String getTemplate_id() {
		return template_id;
	}

	/**
	 * title becomes first_value and content becomes key1_value. Every other value and color starts
	 * as null until a setter fills it.
	 */
	public TemplateRequestEntity(String template_id, String open_id, String title, String content) {
		this.template_id = template_id;
		this.open_id = open_id;
		this.first_value = title;
		this.key1_value = content;
	}

	/**
	 * Builds a new request object on each call. key1 to key5 and remark are included only when
	 * their value is non-empty. Skipped entries are never set on data, so they keep whatever value
	 * Data starts with.
	 */
	public TemplateSendRequestJson getRequestJson() {
		TemplateSendRequestJson.TemplateData temp = null;
		TemplateSendRequestJson.Data data = new TemplateSendRequestJson.Data();
		// Unlike the other entries, first is added without any check, so a null or empty title
		// still produces a first element that carries that value.
		temp = new TemplateSendRequestJson.TemplateData();
		temp.setValue(first_value);
		if (StringHelper.isNotEmpty(first_color)) {
			temp.setColor(first_color);
		}
		data.setFirst(temp);
		if (StringHelper.isNotEmpty(key1_value)) {
			// A new TemplateData is needed for each entry because the previous one is already
			// attached to data. Reusing temp would overwrite that entry's value and color.
			temp = new TemplateSendRequestJson.TemplateData();
			temp.setValue(key1_value);
			if (StringHelper.isNotEmpty(key1_color)) {
				temp.setColor(key1_color);
			}
			data.setKeyword1(temp);
		}
		if (StringHelper.isNotEmpty(key2_value)) {
			temp = new TemplateSendRequestJson.TemplateData();
			temp.setValue(key2_value);
			if (StringHelper.isNotEmpty(key2_color)) {
				temp.setColor(key2_color);
			}
			data.setKeyword2(temp);
		}
		if (StringHelper.isNotEmpty(key3_value)) {
			temp = new TemplateSendRequestJson.TemplateData();
			temp.setValue(key3_value);
			if (StringHelper.isNotEmpty(key3_color)) {
				temp.setColor(key3_color);
			}
			data.setKeyword3(temp);
		}
		if (StringHelper.isNotEmpty(key4_value)) {
			temp = new TemplateSendRequestJson.TemplateData();
			temp.setValue(key4_value);
			if (StringHelper.isNotEmpty(key4_color)) {
				temp.setColor(key4_color);
			}
			data.setKeyword4(temp);
		}
		if (StringHelper.isNotEmpty(key5_value)) {
			temp = new TemplateSendRequestJson.TemplateData();
			temp.setValue(key5_value);
			if (StringHelper.isNotEmpty(key5_color)) {
				temp.setColor(key5_color);
			}
			data.setKeyword5(temp);
		}
		if (StringHelper.isNotEmpty(remark_value)) {
			temp = new TemplateSendRequestJson.TemplateData();
			temp.setValue(remark_value);
			if (StringHelper.isNotEmpty(remark_color)) {
				temp.setColor(remark_color);
			}
			data.setRemark(temp);
		}

		TemplateSendRequestJson requestJson = new TemplateSendRequestJson();
		// An empty or null url or topcolor is simply not set on the request.
		if (StringHelper.isNotEmpty(url)) {
			requestJson.setUrl(url);
		}
		requestJson.setTemplate_id(template_id);
		requestJson.setData(data);
		requestJson.setTouser(open_id);

		if (StringHelper.isNotEmpty(topcolor)) {
			requestJson.setTopcolor(topcolor);
		}
		return requestJson;
	}
}
