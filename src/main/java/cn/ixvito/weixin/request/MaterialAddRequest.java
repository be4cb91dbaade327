package cn.ixvito.weixin.request;

import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.weixin.entity.request.MaterialAddRequestJson;
import cn.ixvito.weixin.entity.response.MaterialResponseJson;

import java.io.File;
import java.util.HashMap;

/**
 * Uploads a local file as permanent material of the given type.
 */
public class MaterialAddRequest
		extends
		AbstractRequest<MaterialResponseJson, MaterialResponseJson, MaterialAddRequestJson> {

	private String type;

	private File localFile;

	/**
	 * 新增永久素材接口
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/material/add_material?";

	/**
	 * 
	 * @param type 素材类型
	 * @param file 文件
	 */
	public MaterialAddRequest(String type, File file) {
		this.type = type;
		this.localFile = file;
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		// Example tail: "access_token=TOKEN&type=image". The type is appended as given, without
		// encoding.
		return new StringBuilder(url).append("access_token=")
				.append(wxDefine.getApp_accesstoken()).append("&type=")
				.append(this.type).toString();
	}

	@Override
	protected void httpRequest() {
		// Sends the file with no extra form fields. A file or network error stops the upload.
		try {
			httpRequest(localFile, new HashMap<>());
		} catch (Exception e) {
			throw new BusinessException("无法上传素材[" + localFile.getName() + "]：" + e.getMessage());
		}
	}

}
