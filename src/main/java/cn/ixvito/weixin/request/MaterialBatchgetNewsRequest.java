/*
 * Requests one page of permanent news material and saves each listed media_id that is not yet
 * stored as a local material row. The constructor fills the request body. makeUrl sets POST and
 * adds the access token. processBusiness returns the parsed response as the result and inserts the
 * missing rows; a failed insert is logged and skipped.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.helper.DateHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxMaterial;
import cn.ixvito.weixin.entity.request.MaterialBatchGetRequestJson;
import cn.ixvito.weixin.entity.response.MaterialNewsResponseJson;

import java.util.Date;

public class MaterialBatchgetNewsRequest
		extends
		AbstractRequest<MaterialNewsResponseJson, MaterialNewsResponseJson, MaterialBatchGetRequestJson> {

	/**
	 * 获取素材列表
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/material/batchget_material?";

	/**
	 * The arguments come in the order type, count, offset, while MaterialBatchgetRequest takes
	 * offset before count.
	 */
	public MaterialBatchgetNewsRequest(String type, int count, int offset) {
		this.requestEntity = new MaterialBatchGetRequestJson();
		requestEntity.setCount(count);
		requestEntity.setOffset(offset);
		requestEntity.setType(type);
	}

	@Override
	protected String makeUrl() {
		this.method = "POST";
		return new StringBuilder(url).append("access_token=")
				.append(wxDefine.getApp_accesstoken()).toString();
	}

	@Override
	public void processBusiness() {
		this.returnEntity = jsonEntity;
		// A null item list throws here, and an empty list inserts nothing.
		for (MaterialNewsResponseJson.Item item : jsonEntity.getItem()) {
			WxMaterial wm = SpringHelper.AppGobalDao.find(WxMaterial.class,
					item.getMedia_id());
			// 如果素材存在，则不更新
			if (wm == null) {
				wm = new WxMaterial();
				// The item's update time is multiplied by 1000, which reads it as seconds for the
				// millisecond-based Date.
				wm.setUpdate_time(new Date(item.getUpdate_time() * 1000));
				wm.setInvalid_time(DateHelper.addValues(1, 10));
				wm.setStatus(FrameStatus.Active.toString());
				wm.setMedia_id(item.getMedia_id());
				// The stored type is always "news", whatever type was requested.
				wm.setMaterial_type("news");
				try {
					SpringHelper.AppGobalDao.insert(wm);
				} catch (Exception e) {
					LogHelper.error(e);
				}
			}
		}
	}

}
