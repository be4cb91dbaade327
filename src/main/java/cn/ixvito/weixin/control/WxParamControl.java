package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.dao.WxParamDao;
import cn.ixvito.weixin.data.model.WxParam;
import cn.ixvito.weixin.request.ClearQuotaRequest;
import cn.ixvito.weixin.service.WxParamService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 微信参数
 *
 */
@RestController
public class WxParamControl extends FrameControl{

	@Autowired
	private WxParamDao daoParam;
	@Autowired
	private WxParamService sParam;

	/**
	 * 微信参数列表
	 * @param wx_id 微信ID
	 * @param start
	 * @param limit
	 * @param query
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping("weixin/param/page")
	public Ajax page(Integer wx_id,int start,int limit,String query,String order,String type) {
		order = StringHelper.isEmpty(order) ? "param_name" : order;
		return new Ajax(daoParam.pageParam(wx_id,start, limit, query, getQueryOrder(order, type)));
	}
	/**
	 * 编辑微信参数
	 * @param wx_id 微信ID
	 * @param param 参数
	 * @return
	 */
	@RequestMapping("weixin/param/edit")
	public Ajax edit(int wx_id,WxParam param) {
		sParam.editParam(wx_id, param, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 删除微信参数
	 * @param wx_id
	 * @param param_name
	 * @return
	 */
	@RequestMapping("weixin/param/delete")
	public Ajax delete(int wx_id,String param_name) {
		sParam.delParam(wx_id,param_name, getFrameOptr());
		return new Ajax();
	}
	/***
	 * 清除公众号接口调用次数，立刻删除公众号所有的缓存
	 * @param wx_id
	 * @return
	 */
	@RequestMapping("weixin/appid/clear")
	public Ajax clearQuota(int wx_id) {
		ClearQuotaRequest rq = new ClearQuotaRequest();
		rq.setWxDefine(wx_id);
		rq.request();
		return new Ajax();
	}
}
