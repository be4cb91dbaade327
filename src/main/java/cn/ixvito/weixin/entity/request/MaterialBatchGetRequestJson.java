package cn.ixvito.weixin.entity.request;

/**
 * Body of batchget_material: material type (image, video, voice, news), offset and count.
 */
public class MaterialBatchGetRequestJson {
	private String type;
	private int offset;
	private int count;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
