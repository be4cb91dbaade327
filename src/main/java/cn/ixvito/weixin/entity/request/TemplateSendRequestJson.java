/*
 * Builds the JSON body for sending a template message: the receiver, the template id, an optional
 * link and top color, and a Data block. Data holds up to seven named items, and each item pairs a
 * value with its own color. Callers fill every part through setters.
 */
package cn.ixvito.weixin.entity.request;

/**
 * Body of message/template/send. Data and TemplateData are static nested classes.
 */
public class TemplateSendRequestJson {
	private String touser;
	private String template_id;
	private String url;
	private String topcolor;
	/**
	 * The field names of Data become the item keys of the body.
	 */
	private Data data;

	public void setTouser(String touser) {
		this.touser = touser;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTopcolor(String topcolor) {
		this.topcolor = topcolor;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The items of the message; an item left null is not sent.
	 */
	public static class Data {
		/**
		 * There are seven slots in a fixed order: first, keyword1 to keyword5, then remark.
		 */
		private TemplateData first;
		private TemplateData keyword1;
		private TemplateData keyword2;
		private TemplateData keyword3;
		private TemplateData keyword4;
		private TemplateData keyword5;
		private TemplateData remark;

		public void setFirst(TemplateData first) {
			this.first = first;
		}

		public void setKeyword1(TemplateData keyword1) {
			this.keyword1 = keyword1;
		}

		public void setKeyword2(TemplateData keyword2) {
			this.keyword2 = keyword2;
		}

		public void setKeyword3(TemplateData keyword3) {
			this.keyword3 = keyword3;
		}

		public void setKeyword4(TemplateData keyword4) {
			this.keyword4 = keyword4;
		}

		public void setKeyword5(TemplateData keyword5) {
			this.keyword5 = keyword5;
		}

		public void setRemark(TemplateData remark) {
			this.remark = remark;
		}
	}

	/**
	 * Unlike the inner classes of the menu and tag bodies, this class is static nested, so it is
	 * created with plain new TemplateData() and needs no outer instance.
	 */
	public static class TemplateData {
		private String value;
		/**
		 * This color applies to this item only and is separate from topcolor above.
		 */
		private String color;

		public void setValue(String value) {
			this.value = value;
		}

		public void setColor(String color) {
			this.color = color;
		}
	}
}
