package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.weixin.constants.WxResId;
import cn.ixvito.weixin.data.dao.WxMaterialDao;
import cn.ixvito.weixin.data.model.WxMaterial;
import cn.ixvito.weixin.service.WxMaterialService;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信永久素材管理
 *
 */
@RestController
public class WxMaterialControl extends FrameControl{
	@Autowired
	private WxMaterialDao daoMaterial;
	@Autowired
	private WxMaterialService sMaterial;
	
	/**
	 * 列表
	 * @param wxId 微信ID
	 * @param start
	 * @param limit
	 * @param query
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping("weixin/material/page")
	public Ajax page(Integer wxId,int start,int limit,String query,String order,String type) {
		if(wxId == null) {
			return new Ajax(new Pager(new ArrayList<WxMaterial>()));
		}
		authOptrRole(WxResId.Material_Page);
		order = StringHelper.isEmpty(order) ? "update_time" : order;
		type = StringHelper.isEmpty(type) ? "DESC" :type;
		return new Ajax(daoMaterial.pageMaterial(wxId, start, limit, query, getQueryOrder(order, type)));
	}
	/**
	 * 获取本地文件管理系统素材列表
	 * @param wx_id
	 * @param file_type
	 * @param start
	 * @param limit
	 * @param query
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping("weixin/material/file/page")
	public Ajax pageFrameFile(int wx_id,String file_type,int start,int limit,String query,String order,String type) {
		FrameAssertUtil.isNotEmpty(file_type,"请选择素材类型进行筛选！");
		authOptrRole(WxResId.Material_Page);
		order = StringHelper.isEmpty(order) ? "create_time" : order;
		type = StringHelper.isEmpty(type) ? "DESC" :type;
		return new Ajax(daoMaterial.pageFrameFile(wx_id,file_type,start, limit, query, getQueryOrder(order, type)));
	}
	/**
	 * 上传素材文件到微信服务器
	 * @param wx_id
	 * @param type
	 * @return
	 */
	@RequestMapping("weixin/material/file/upload")
	public Ajax upload(int wx_id, String type) {
		authOptrRole(WxResId.Material_Manage);
		sMaterial.uploadMaterial(wx_id, type, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 下载微信素材文件到本地
	 * @param wx_id
	 * @param media_id
	 * @return
	 */
	@RequestMapping("weixin/material/download")
	public Ajax download(int wx_id, String media_id) {
		authOptrRole(WxResId.Material_Manage);
		sMaterial.downloadMaterial(wx_id, media_id, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 下载临时消息和素材文件到本地
	 * @param wx_id 微信公众号ID
	 * @param media_id 媒体文件ID
	 * @param type 素材类型
	 * @return
	 */
	@RequestMapping("weixin/material/download/temp")
	public Ajax downloadTemp(int wx_id, String media_id,String type) {
		authOptrRole(WxResId.Material_Manage);
		sMaterial.downloadMaterialTemp(wx_id, media_id, type, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 同步微信公众号所有素材到系统内
	 * @param wx_id
	 * @return
	 */
	@RequestMapping("weixin/material/sync")
	public Ajax sync(int wx_id) {
		authOptrRole(WxResId.Material_Manage);
		sMaterial.syncMaterial(wx_id, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 删除系统里微信素材数据
	 * @param app_id 应用ID
	 * @param key 微信素材标识
	 */
	@RequestMapping("weixin/material/delete")
	public Ajax delete(String app_id, String key) {
		authOptrRole(WxResId.Material_Manage);
		sMaterial.delMaterial(app_id,key, getFrameOptr());
		return new Ajax();
	}
}
