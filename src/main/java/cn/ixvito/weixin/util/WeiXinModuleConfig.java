/*
 * Loads and runs the WeiXin module. start reads the active official accounts into
 * WeiXinUtil.WeiXinDefineMap and WeiXinDefineArray, checks that the user and user-log tables
 * respond, and caches API error texts. loadWeiXinConfig then fills each account's reply,
 * processor, template and parameter maps and starts a token thread for it. stop interrupts those
 * threads, and restart runs stop, waits five seconds, then runs start. The account map is shared
 * static state: start sets it to null on failure, and loadWeiXinConfig needs it already filled.
 */
package cn.ixvito.weixin.util;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.model.FrameModule;
import cn.ixvito.frame.module.FrameModuleConfig;
import cn.ixvito.helper.BeanHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.dao.WxDefineDao;
import cn.ixvito.weixin.data.dao.WxMsgProcessorDao;
import cn.ixvito.weixin.data.dao.WxMsgReplyDao;
import cn.ixvito.weixin.data.dao.WxParamDao;
import cn.ixvito.weixin.data.dao.WxTemplateDao;
import cn.ixvito.weixin.data.model.WxApiErr;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxMsgProcessor;
import cn.ixvito.weixin.data.model.WxMsgReply;
import cn.ixvito.weixin.data.model.WxParam;
import cn.ixvito.weixin.data.model.WxTemplate;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.data.model.WxUserLog;
import cn.ixvito.weixin.request.TokenRequestThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 模块主控类
 * <p>可在此进行资源初始化
 * <p>可将资源放到{@linkplain WeiXinUtil WeiXinUtil}中使用
 */
 public class WeiXinModuleConfig extends FrameModuleConfig{
	@Override
	public String setModule_name() {
		return WeiXinParamUtil.ModuleName; 
	}
	
	@Override
	public String setModule_version() {
		return WeiXinParamUtil.ModuleVersion;
	}

	@Override
	public boolean restart() throws Exception {
		stop();
		Thread.sleep(5000);
		return start();
	}
	
	@Override
	protected boolean start() throws Exception{
		/*
		 * 启动这个模块就必须加载微信，加载失败则启动失败
		 */
		if(!loadWeiXin()){
			// A null map is the failure marker that stop() checks, so a stop after a failed start
			// returns at once instead of walking a partly built map.
			WeiXinUtil.WeiXinDefineMap = null;
			return false;
		}
		// Set only on the success path; a later failed start does not clear it.
		WeiXinParamUtil.WeiXinModuleConfig = this;
		return true;
	}
	
	@Override
	protected boolean stop() throws Exception {
		//启动失败时公众号列表为空
		if(WeiXinUtil.WeiXinDefineMap == null){
			return true;
		}
		// A failing interrupt is swallowed so the remaining accounts still get interrupted; the
		// threads stay referenced by their WxDefine objects.
		for (WxDefine wx : WeiXinUtil.WeiXinDefineMap.values()) {
			if(wx.getTokenThread() != null){
				try{
					wx.getTokenThread().interrupt();
				}catch (Exception e) {}
			}
		}
		return true;
	}
	
	/**
	 * Rebuilds the account registry from scratch. Both collections are replaced before the query,
	 * so a failure leaves them empty or partial. Returns false when no active account remains or
	 * on any exception, which is only printed.
	 */
	private static boolean reloadWeiXin(){
		try {
			WeiXinUtil.WeiXinDefineMap = new LinkedHashMap<String,WxDefine>();
			WeiXinUtil.WeiXinDefineArray = new ArrayList<WxDefine>();
			List<WxDefine> list = SpringHelper.getBean(WxDefineDao.class).listWeiXin(FrameStatus.Active.toString());
			for (WxDefine wx:list) {
				// Only Active rows are kept. The map is keyed by app_id, so with two rows sharing
				// an app_id the map holds the later one while the array holds both.
				if(FrameStatus.Active.toString().equals(wx.getApp_status())){
					WeiXinUtil.WeiXinDefineMap.put(wx.getApp_id(),wx);
					WeiXinUtil.WeiXinDefineArray.add(wx);
				}
			}
			if(WeiXinUtil.WeiXinDefineMap.keySet().size() == 0){
				return false;
			}else{
				Map<String,String> paramMap = new HashMap<String,String>();
				// Rows with wx_id 0 are global settings; their name/value pairs are passed to
				// BeanHelper.setStaticFields for WeiXinParamUtil.
				for (WxParam param: SpringHelper.getBean(WxParamDao.class).list("wx_id", 0)) {
					paramMap.put(param.getParam_name(), param.getParam_value());
				}
				BeanHelper.setStaticFields(WeiXinParamUtil.class,paramMap);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * 加载整个站点微信配置设置
	 */
	private boolean loadWeiXin(){
		// Order matters: accounts first, then the two required tables, then the optional
		// error-code cache, and last the per-account configuration, which iterates the map built
		// here.
		if(!reloadWeiXin()){
			LogHelper.warn("模块["+module.getModule_alias()+"]启动失败：没有配置可用的任何公众号，表[WX_DEFINE]");
			return false;
		}
		try {
			// Finding id 0 only probes the table; an exception counts as a missing table and fails
			// start, while any normal result passes.
			SpringHelper.AppGobalDao.find(WxUser.class, 0);
		} catch (Exception e) {
			LogHelper.warn("模块["+module.getModule_alias()+"]启动失败：未找到微信所需用户表[WX_USER]");
			return false;
		}
		try {
			SpringHelper.AppGobalDao.find(WxUserLog.class, 0);
		} catch (Exception e) {
			LogHelper.warn("模块["+module.getModule_alias()+"]启动失败：未找到微信所需用户记录表[WX_USER_LOG]");
			return false;
		}
		try {
			// A failure while caching error texts is logged but does not fail start.
			for (WxApiErr err : SpringHelper.AppGobalDao.all(WxApiErr.class)) {
				WeiXinUtil.ApiErrorMap.put(err.getErr_code(),err.getErr_msg());
			}
		} catch (Exception e) {
			LogHelper.error(e);
		}
		loadWeiXinConfig(module,null);
		return true;
	}
	
	/**
	 * 加载微信配置
	 * @param module
	 * @param wx_id		为空时加载全部公众号
	 */
	public static void loadWeiXinConfig(FrameModule module,Integer wx_id){
		for (WxDefine wx : WeiXinUtil.WeiXinDefineMap.values()) {
			if(wx_id != null && !wx.getWx_id().equals(wx_id)){
				continue;
			}
		//对MAP设置需要同步
		synchronized (WeiXinUtil.WeiXinDefineMap) {
			Map<String,String> replyMap  		= new LinkedHashMap<String,String>();		//消息回复（类别，回复内容）
			Map<String,WxMsgProcessor> processorMap = new LinkedHashMap<String,WxMsgProcessor>();		//消息处理器（类别）
			Map<String,List<WxTemplate>> templateMap = new LinkedHashMap<String,List<WxTemplate>>();//微信模版消息（类别）
			Map<String,String> paramMap			= new LinkedHashMap<String,String>();		//参数值
				try {
					for (WxMsgProcessor processor : SpringHelper.getBean(WxMsgProcessorDao.class).listMsgProcessor(wx.getWx_id())) {
						// Keyed by msg_type, so a later row with the same type replaces the
						// earlier one.
						processorMap.put(processor.getMsg_type(), processor);
					}
				} catch (Exception e) {
					LogHelper.warn("模块["+module.getModule_alias()+"]启动失败：未找到微信消息处理器表[WX_MSG_PROCESSOR]");
				}
				try {
					for (WxMsgReply msg: SpringHelper.getBean(WxMsgReplyDao.class).listMsgReply(wx.getWx_id())) {
						if(msg.getMsg_name() == null || 
										msg.getMsg_content() == null)	{
							continue;
						}
						// msg_name may list several comma-separated names, with no trimming. A
						// repeated name gets the new content appended after a newline: rows
						// ("a,b", X) and ("b", Y) give a=X and b=X, newline, Y.
						for(String s: msg.getMsg_name().split(",")){
							if(replyMap.containsKey(s)){
								replyMap.put(s, replyMap.get(s) + "\n" + msg.getMsg_content());
							}else{
								replyMap.put(s, msg.getMsg_content());
							}
						}
					}
				} catch (Exception e) {
					LogHelper.warn("模块["+module.getModule_alias()+"]启动失败：未找到微信文本消息自动回复表[WX_MSG_REPLY]");
				}
				try {
					for(WxParam msg: SpringHelper.getBean(WxParamDao.class).list("wx_id",wx.getWx_id())){
						paramMap.put(msg.getParam_name(), msg.getParam_value());
					}
				} catch (Exception e) {}
				try {
					for(WxTemplate template: SpringHelper.getBean(WxTemplateDao.class).listTemplate(wx.getWx_id())){
						// Skips templates that are not Active or that lack a business type or
						// template code; kept ones are grouped in lists by business type.
						if(!FrameStatus.Active.toString().equals(template.getTemplate_status()) || 
								StringHelper.isEmpty(template.getBusiness_type()) ||
								StringHelper.isEmpty(template.getTemplate_code())){
							continue;
						}
						//添加列表
						if(!templateMap.containsKey(template.getBusiness_type())){
							templateMap.put(template.getBusiness_type(),  new ArrayList<WxTemplate>());
						}
						//检查是否需要动态变量
						template.setTemplateUrlMap(instanceReplaceValues(template.getTemplate_url()));
						template.setFirstValueMap(instanceReplaceValues(template.getContent_value()));
						template.setKeyword1ValueMap(instanceReplaceValues(template.getKeyword1_value()));
						template.setKeyword2ValueMap(instanceReplaceValues(template.getKeyword2_value()));
						template.setKeyword3ValueMap(instanceReplaceValues(template.getKeyword3_value()));
						template.setKeyword4ValueMap(instanceReplaceValues(template.getKeyword4_value()));
						template.setKeyword5ValueMap(instanceReplaceValues(template.getKeyword5_value()));
						template.setRemarkValueMap(instanceReplaceValues(template.getRemark_value()));
						templateMap.get(template.getBusiness_type()).add(template);
					}
				} catch (Exception e) {
					LogHelper.warn("模块["+module.getModule_alias()+"]启动失败：未找到微信模版消息表[WX_TEMPLATE]");
				}
			wx.setMsgReplyMap(replyMap);
			wx.setProcessorMap(processorMap);
			wx.setTemplateMap(templateMap);
			wx.setParamMap(paramMap);
			//启动token请求
			if(wx.getTokenThread() == null){
				TokenRequestThread t = new TokenRequestThread(wx.getApp_id());
				t.start();
				wx.setTokenThread(t);
			}
		}
		}
	}

	/**
	 * 收集字符串中以@{name}格式出现的参数名
	 * @param source
	 * @return 参数名的map（名称，名称）
	 */
	private static Map<String,String> instanceReplaceValues(String source){
		Map<String,String> map = new HashMap<String,String>();
		if(StringHelper.isEmpty(source)){
			return map;
		}
		for (int i = 0; i < source.length(); i++) {
			if( i + 3 < source.length() && source.substring(i, i + 2).equals("@{")){
				String str = "";
				String rightValue = source.substring(i + 2);
				if(rightValue.indexOf("}") > -1){
					str = rightValue.substring(0, rightValue.indexOf("}"));
					// Moves i onto the closing brace, and the loop's i++ steps past it; for
					// "@{a}", i goes from 0 to 3.
					i = i + 2 + str.length();
					map.put(str, str);
				}else{
					return map;
				}
			}
		}
		return map;
	}
}
