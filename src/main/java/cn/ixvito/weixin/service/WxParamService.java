/*
 * Keeps name/value parameters per account in wx_param. editParam works as an upsert: it deletes
 * any row for the wx_id and name, then inserts the given param. delParam only deletes.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.weixin.data.dao.WxParamDao;
import cn.ixvito.weixin.data.model.WxParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxParamService extends FrameService {
	@Autowired
	private WxParamDao daoParam;

	public void editParam(int wx_id, WxParam param, FrameOptr optr) {
		FrameAssertUtil.checkParam(wx_id, param.getParam_name(), param.getParam_value());
		String sql = "delete from wx_param where  wx_id=? and param_name=?";
		daoParam.updateBySql(sql, wx_id, param.getParam_name());
		// param is inserted as passed, and its own wx_id is not set from the argument used in the
		// delete above.
		daoParam.insert(param);
	}

	public void delParam(int wx_id, String param_name, FrameOptr optr) {
		String sql = "delete from wx_param where wx_id=? and param_name=?";
		// Nothing checks that the parameter existed before the delete.
		daoParam.updateBySql(sql, wx_id, param_name);
	}

}
