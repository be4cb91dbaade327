package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.weixin.data.dao.WxMaterialDao;
import cn.ixvito.weixin.entity.response.MaterialResponseJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;
import cn.ixvito.weixin.request.MaterialBatchgetRequest;
import cn.ixvito.weixin.request.MaterialDelRequest;
import cn.ixvito.weixin.request.MaterialGetRequest;
import cn.ixvito.weixin.request.MediaGetRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxMaterialService extends FrameService {
	@Autowired
	private WxMaterialDao daoMaterial;

	public void uploadMaterial(int wx_id, String type, FrameOptr optr) {

	}

	public void downloadMaterial(int wx_id, String media_id, FrameOptr optr) {
		MaterialGetRequest mg = new MaterialGetRequest(media_id);
		mg.setWxDefine(wx_id);
		mg.request();
	}

	public void downloadMaterialTemp(int wx_id, String media_id, String type, FrameOptr optr) {
		MediaGetRequest mg = new MediaGetRequest(media_id, type);
		mg.setWxDefine(wx_id);
		mg.request();
	}

	public void delMaterial(String app_id, String media_id, FrameOptr optr) {
		MaterialDelRequest md = new MaterialDelRequest(media_id);
		md.setWxDefine(app_id);
		// A null response aborts before the local row is touched. The local delete matches on
		// media_id alone.
		WxResponseJson json = (WxResponseJson) md.request();
		if (json == null) {
			throw new BusinessException("出现未知错误，操作失败");
		}
		daoMaterial.delete("media_id", media_id);
	}

	public void syncMaterial(int wx_id, FrameOptr optr) {
		// Each type is paged on its own.
		syncMaterial(wx_id, "image");
		syncMaterial(wx_id, "video");
		syncMaterial(wx_id, "voice");
	}

	private void syncMaterial(int wx_id, String type) {
		// Pages of 20 use offsets 0, 20, 40 and so on until a page reports item_count 0. A short
		// page, say 7 items, still leads to one more request.
		int count = 20;
		int offset = 0;
		while (offset > -1) {
			MaterialBatchgetRequest mb = new MaterialBatchgetRequest(type, offset, count);
			mb.setWxDefine(wx_id);
			// The loop reads only item_count from the response.
			MaterialResponseJson json = (MaterialResponseJson) mb.request();
			if (json.getItem_count() == 0) {
				offset = -1;
			} else {
				offset += count;
			}
		}
	}

}
