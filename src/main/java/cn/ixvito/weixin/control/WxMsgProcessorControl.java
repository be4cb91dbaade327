/*
 * Provides the endpoints that manage message processors for one WeChat account. The list endpoint
 * reads from the DAO; add, edit and delete go through the processor service together with the
 * account id and the current operator. Delete takes a msg_type rather than a numeric id, so
 * processors are addressed by account and message type.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.control.FrameControl;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.Pager;
import cn.ixvito.weixin.data.dao.WxMsgProcessorDao;
import cn.ixvito.weixin.data.model.WxMsgProcessor;
import cn.ixvito.weixin.service.WxMsgProcessorService;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 事件处理器
 */
@RestController
public class WxMsgProcessorControl extends FrameControl{

	@Autowired
	private WxMsgProcessorDao daoProcessor;
	@Autowired
	private WxMsgProcessorService sProcessor;
	
	/**
	 * 事件处理器列表
	 * @param wx_id
	 * @param start
	 * @param limit
	 * @param query
	 * @param order
	 * @param type
	 * @return
	 */
	@RequestMapping("weixin/processor/page")
	public Ajax page(Integer wx_id,int start,int limit,String query,String order,String type) {
		// Without an account id, an empty pager is returned and the DAO is not queried.
		if(wx_id == null) {
			return new Ajax(new Pager(new ArrayList<WxMsgProcessor>()));
		}
		// Only the sort column gets a default, msg_type. The sort direction type is passed through
		// unchanged, even when empty.
		order = StringHelper.isEmpty(order) ? "msg_type" : order;
		return new Ajax(daoProcessor.pageMsgProcessor(wx_id,start, limit, query, getQueryOrder(order, type)));
	}
	/**
	 * 编辑事件处理器
	 * @param wx_id
	 * @param processor
	 * @return
	 */
	@RequestMapping("weixin/processor/edit")
	public Ajax editProcessor(int wx_id,WxMsgProcessor processor) {
		// The edited processor is bound to wx_id by the service, not by any field checked here.
		sProcessor.editProcessor(wx_id, processor, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 新增事件处理器
	 * @param wx_id
	 * @param processor
	 * @return
	 */
	@RequestMapping("weixin/processor/add")
	public Ajax addProcessor(int wx_id,WxMsgProcessor processor) {
		sProcessor.addProcessor(wx_id,processor, getFrameOptr());
		return new Ajax();
	}
	/**
	 * 删除事件处理器
	 * @param wx_id
	 * @param msg_type
	 * @return
	 */
	@RequestMapping("weixin/processor/delete")
	public Ajax deleteProcessor(int wx_id,String msg_type) {
		// The (wx_id, msg_type) pair identifies which processor is removed.
		sProcessor.delProcessor(wx_id,msg_type, getFrameOptr());
		return new Ajax();
	}
}
