/*
 * Downloads a media file by media_id and writes it to disk. makeUrl picks the plain-http address
 * for video and the https one otherwise, with the token and the media_id in the query. When the
 * response has a download file name, receiveMessage streams the body into localPath under that
 * name and reports only the file name. Otherwise the base class parses the response.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.entity.response.MaterialResponseJson;

import java.io.File;
import java.io.FileOutputStream;

public class MediaGetRequest
		extends
		AbstractRequest<MaterialResponseJson, MaterialResponseJson, MaterialResponseJson> {

	/**
	 * 获取素材接口
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/media/get?";

	/**
	 * 获取视频素材，需要使用http
	 */
	private static final String videoUrl = "http://api.weixin.qq.com/cgi-bin/media/get?";

	private String type;
	private String localPath;

	public MediaGetRequest(String media_id, String type) {
		this.requestEntity = new MaterialResponseJson();
		requestEntity.setMedia_id(media_id);
		this.type = type;
	}

	public MediaGetRequest(String media_id, String type, String localPath) {
		this.requestEntity = new MaterialResponseJson();
		requestEntity.setMedia_id(media_id);
		this.type = type;
		this.localPath = localPath;
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		// The check ignores case, so "VIDEO" also takes the http address, and a null type takes
		// https.
		return new StringBuilder("video".equalsIgnoreCase(type) ? videoUrl
				: url).append("access_token=")
				.append(this.wxDefine.getApp_accesstoken()).append("&media_id=")
				.append(requestEntity.getMedia_id()).toString();
	}

	protected String receiveMessage() {
		String file_name = getDownloadFileName();
		// An empty download name sends the body through the base class parsing instead of to disk.
		if (StringHelper.isEmpty(file_name)) {
			return super.receiveMessage();
		}
		File file = null;
		try {
			// With no localPath (the two-argument constructor) the file goes into the working
			// directory.
			file = new File(localPath, getDownloadFileName()).getAbsoluteFile();
		} catch (Exception e) {
			throw new BusinessException("无法将素材保存到本地目录，请联系系统管理员");
		}
		// mkdirs creates any missing parent directories. Its false result when they already exist
		// is ignored.
		file.getParentFile().mkdirs();
		// 直接写入文件
		int i = 0;
		try {
			i = receiveAsFile(new FileOutputStream(file));
		} catch (Exception e) {

		}
		// i stays 0 when receiveAsFile throws, so a failed write and a zero result raise the same
		// error.
		if (i == 0) {
			throw new BusinessException("未能从微信服务器获取到文件，请重试");
		}
		// Both the parsed entity and the returned entity carry only the file name, not the full
		// path.
		jsonEntity = new MaterialResponseJson();
		jsonEntity.setFile_name(file.getName());
		this.returnEntity = new MaterialResponseJson();
		returnEntity.setFile_name(file.getName());
		return null;
	}
}
