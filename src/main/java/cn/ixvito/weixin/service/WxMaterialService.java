/*
 * Moves WeChat permanent material between the platform's file store and WeChat for one account. It
 * uploads local files, downloads material into the file folder and FRAME_FILE, fetches temporary
 * media, deletes material and pages through it. Each operation builds a request object, binds it
 * to the account with setWxDefine and calls request(). It then records results through
 * WxMaterialDao where needed.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.dao.WxMaterialDao;
import cn.ixvito.weixin.data.model.WxMaterial;
import cn.ixvito.weixin.entity.response.MaterialResponseJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;
import cn.ixvito.weixin.request.MaterialAddRequest;
import cn.ixvito.weixin.request.MaterialBatchgetRequest;
import cn.ixvito.weixin.request.MaterialDelRequest;
import cn.ixvito.weixin.request.MaterialGetRequest;
import cn.ixvito.weixin.request.MediaGetRequest;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.io.File;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class WxMaterialService extends FrameService {
	@Autowired
	private WxMaterialDao daoMaterial;

	/**
	 * Uploads each local file of the type that is not yet material of the account, and stores
	 * what WeChat answers as a WxMaterial linked to that file.
	 */
	@SuppressWarnings("unchecked")
	public void uploadMaterial(int wx_id, String type, FrameOptr optr) {
		// Offset 0 with Integer.MAX_VALUE as the page size fetches every matching row in a single
		// page.
		List<Map<String, Object>> files = daoMaterial.pageFrameFile(wx_id, type, 0, Integer.MAX_VALUE, null, null).getRows();
		for (Map<String, Object> file : files) {
			// The type is lowercased for WeChat, e.g. "Image" becomes "image", and each row's
			// file_path names the file sent.
			MaterialAddRequest ma = new MaterialAddRequest(type.toLowerCase(), new File(String.valueOf(file.get("file_path"))));
			ma.setWxDefine(wx_id);
			MaterialResponseJson json = ma.request();
			// The first file that yields no media_id throws and stops the loop, so later files are
			// not attempted.
			if (json == null || StringHelper.isEmpty(json.getMedia_id())) {
				throw new BusinessException("素材[" + file.get("file_name") + "]上传失败：" + (json == null ? "" : WeiXinUtil.getErrorMsg(json)));
			}
			WxMaterial wm = new WxMaterial();
			wm.setMedia_id(json.getMedia_id());
			wm.setUrl(json.getUrl());
			wm.setName(String.valueOf(file.get("file_name")));
			wm.setMaterial_type(type.toLowerCase());
			wm.setWx_id(wx_id);
			// file_id comes out of the row map as a generic Number, hence the cast and intValue.
			wm.setLocal_file_id(((Number) file.get("file_id")).intValue());
			wm.setStatus(FrameStatus.Active);
			wm.setUpdate_time(new Date());
			daoMaterial.insert(wm);
		}
	}

	/**
	 * Saves the material as a file in the platform's file folder, records it in FRAME_FILE and
	 * links the material's local_file_id to it.
	 */
	public void downloadMaterial(int wx_id, String media_id, FrameOptr optr) {
		// The local row must already exist, so a media_id unknown locally fails before any request
		// is sent.
		WxMaterial wm = daoMaterial.find(media_id);
		FrameAssertUtil.isNotNull(wm, "素材不存在，请先同步素材");
		String path = getFilePath();
		MaterialGetRequest mg = new MaterialGetRequest(media_id, path);
		mg.setWxDefine(wx_id);
		MaterialResponseJson json = mg.request();
		if (json == null || StringHelper.isEmpty(json.getFile_name())) {
			throw new BusinessException("未能从微信服务器获取到素材：" + (json == null ? "" : WeiXinUtil.getErrorMsg(json)));
		}
		// The new id comes from the FRAME_FILE_ID sequence. The same id is written into frame_file
		// and then into wx_material.
		Integer file_id = daoMaterial.findObject(Integer.class, "select FRAME_FILE_ID.nextval from dual");
		daoMaterial.updateBySql("insert into frame_file(file_id,file_name,file_type,file_path,create_time) values (?,?,?,?,?)",
				file_id, json.getFile_name(), StringHelper.upperFirstChar(wm.getMaterial_type()),
				new File(path, json.getFile_name()).getPath(), LocalDateTime.now());
		daoMaterial.updateBySql("update wx_material set local_file_id=? where media_id=?", file_id, media_id);
	}

	public void downloadMaterialTemp(int wx_id, String media_id, String type, FrameOptr optr) {
		MediaGetRequest mg = new MediaGetRequest(media_id, type, getFilePath());
		mg.setWxDefine(wx_id);
		// The reply is not checked and nothing is recorded locally.
		mg.request();
	}

	/**
	 * 平台保存文件的目录
	 */
	private String getFilePath() {
		// Reads frame.file.path from the Spring environment, falling back to the relative folder
		// "files".
		return SpringHelper.getBean(Environment.class).getProperty("frame.file.path", "files");
	}

	public void delMaterial(String app_id, String media_id, FrameOptr optr) {
		MaterialDelRequest md = new MaterialDelRequest(media_id);
		// Unlike the other operations, this one binds the account by app_id rather than wx_id.
		md.setWxDefine(app_id);
		WxResponseJson json = md.request();
		// Only a null reply aborts, so a reply carrying an error code still leads to the local row
		// being deleted.
		if (json == null) {
			throw new BusinessException("出现未知错误，操作失败");
		}
		daoMaterial.delete("media_id", media_id);
	}

	public void syncMaterial(int wx_id, FrameOptr optr) {
		// Each of the three types is paged through in turn with the same routine.
		syncMaterial(wx_id, "image");
		syncMaterial(wx_id, "video");
		syncMaterial(wx_id, "voice");
	}

	private void syncMaterial(int wx_id, String type) {
		// Pages hold 20 items, so offsets go 0, 20, 40 and so on. A page reporting item_count 0
		// sets offset to -1 and ends the loop. The replies are not stored here.
		int count = 20;
		int offset = 0;
		while (offset > -1) {
			MaterialBatchgetRequest mb = new MaterialBatchgetRequest(type, offset, count);
			mb.setWxDefine(wx_id);
			MaterialResponseJson json = mb.request();
			if (json.getItem_count() == 0) {
				offset = -1;
			} else {
				offset += count;
			}
		}
	}

}
