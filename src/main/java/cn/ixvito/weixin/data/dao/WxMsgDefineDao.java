package cn.ixvito.weixin.data.dao;

import cn.ixvito.jdbc.core.PlatformDaoSupport;
import cn.ixvito.weixin.data.model.WxMsgDefine;

import org.springframework.stereotype.Component;

/**
 * @function:消息定义Dao实现
 */
@Component
public class WxMsgDefineDao extends PlatformDaoSupport<WxMsgDefine> {

}
