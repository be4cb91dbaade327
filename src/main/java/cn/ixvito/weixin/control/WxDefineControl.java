/*
 * Provides the management endpoints for WeChat account definitions. Listing and single lookup read
 * straight from the DAO. Add, edit and delete go through the define service together with the
 * current operator. Reload re-reads one account's configuration into the running WeiXin module.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.weixin.data.dao.WxDefineDao;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.service.WxDefineService;
import cn.ixvito.weixin.util.WeiXinModuleConfig;
import cn.ixvito.weixin.util.WeiXinParamUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信配置
 *
 */
@RestController
public class WxDefineControl extends FrameControl{

	@Autowired
	private WxDefineDao daoDefine;
	@Autowired
	private WxDefineService sDefine;
	
	/**
	 * 微信参数列表
	 * @param start
	 * @param limit
	 * @param query
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping("weixin/define/page")
	public Ajax page(Integer start,Integer limit,String query,String order,String type) {
		// The DAO gets start, limit and query as received; order and type are combined through
		// getQueryOrder.
		return new Ajax(daoDefine.pageDefine(start, limit, query, getQueryOrder(order, type)));
	}
	/**
	 * 加载微信参数
	 * @param wx_id 微信配置ID
	 * @return
	 */
	@RequestMapping("weixin/define/find")
	public Ajax find(int wx_id) {
		return new Ajax(daoDefine.find(wx_id));
	}
	/**
	 * 新增微信号
	 * @param wx
	 * @return
	 */
	@RequestMapping("weixin/define/add")
	public Ajax add(WxDefine wx) {
		sDefine.addDefine(wx, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 编辑微信号
	 * @param wx
	 * @return
	 */
	@RequestMapping("weixin/define/edit")
	public Ajax edit(WxDefine wx) {
		sDefine.editDefine(wx, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 删除微信号
	 * @param wx_id
	 * @return
	 */
	@RequestMapping("weixin/define/delete")
	public Ajax delete(int wx_id) {
		sDefine.deleteDefine(wx_id,getFrameOptr());
		return new Ajax();
	}
	/***
	 * 重载微信参数
	 * @param wx_id 微信ID
	 * @return
	 */
	@RequestMapping("weixin/define/reload")
	public Ajax reload(int wx_id) {
		try {
			// The configuration is reloaded only for the given wx_id, within the module held by
			// WeiXinParamUtil.
			WeiXinModuleConfig.loadWeiXinConfig(WeiXinParamUtil.WeiXinModuleConfig.getModule(), wx_id);
		}catch (Exception e) {
			// Any failure is rethrown as a BusinessException that carries the original message, so
			// the caller sees one error type.
			throw new BusinessException("重载微信参数失败：" + e.getMessage());
		}
		return new Ajax();
	}
}
