/*
 * Requests one page of permanent material of a given type and mirrors the new entries into local
 * material rows. The constructor fills type, offset and count into the body. makeUrl sets POST
 * with the access token. processBusiness returns the parsed response as the result and inserts the
 * rows, logging any insert that fails and going on with the next item.
 */
package cn.ixvito.weixin.request;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.model.WxMaterial;
import cn.ixvito.weixin.entity.request.MaterialBatchGetRequestJson;
import cn.ixvito.weixin.entity.response.MaterialResponseJson;

import java.util.Date;

public class MaterialBatchgetRequest
		extends
		AbstractRequest<MaterialResponseJson, MaterialResponseJson, MaterialBatchGetRequestJson> {

	/**
	 * 获取素材列表
	 */
	private static final String url = "https://api.weixin.qq.com/cgi-bin/material/batchget_material?";

	/**
	 * The arguments come in the order type, offset, count, while MaterialBatchgetNewsRequest takes
	 * count before offset.
	 */
	public MaterialBatchgetRequest(String type, int offset, int count) {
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
		// The result is set before the early return, so callers still receive an empty page.
		this.returnEntity = jsonEntity;
		// A zero item count returns before the item list is read, so an absent list is harmless in
		// that case.
		if (jsonEntity.getItem_count() == 0) {
			return;
		}
		// Only media_ids not yet stored are inserted. Name, url, the requested type and the
		// account's wx_id are copied, and existing rows are not refreshed.
		for (MaterialResponseJson.MaterialItem item : jsonEntity.getItem()) {
			WxMaterial wm = SpringHelper.AppGobalDao.find(WxMaterial.class,
					item.getMedia_id());
			// 如果素材存在，则不更新
			if (wm == null) {
				wm = new WxMaterial();
				// The update time is multiplied by 1000, which reads it as seconds; the Date
				// constructor expects milliseconds.
				wm.setUpdate_time(new Date(item.getUpdate_time() * 1000));
				wm.setStatus(FrameStatus.Active.toString());
				wm.setMedia_id(item.getMedia_id());
				wm.setName(item.getName());
				wm.setUrl(item.getUrl());
				wm.setMaterial_type(this.requestEntity.getType());
				wm.setWx_id(wxDefine.getWx_id());
				try {
					SpringHelper.AppGobalDao.insert(wm);
				} catch (Exception e) {
					LogHelper.error(e);
				}
			}
		}
	}

}
