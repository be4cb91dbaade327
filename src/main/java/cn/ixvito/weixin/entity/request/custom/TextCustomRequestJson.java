package cn.ixvito.weixin.entity.request.custom;

/**
 * The msgtype "text" matches the name of the field that carries the content.
 */
public class TextCustomRequestJson extends CustomRequestJson {
	private Text text;

	public TextCustomRequestJson(String content) {
		this.setMsgtype("text");
		this.text = new Text();
		this.text.setContent(content);
	}

	public static class Text {
		private String content;

		public void setContent(String content) {
			this.content = content;
		}
	}
}
