/*
 * Sends WeiXin template messages and logs each attempt. The business-type overload takes the
 * account's cached templates for that type and fills their @{name} placeholders from the caller's
 * values, using the names collected at load. It then builds a request entity and a log record for
 * each template. The entity overload serialises the request, binds it to the account, and sends it
 * on a new thread or inline. The private overload performs the request and stores the log with its
 * result, while the Custom overload sends a caller-built template with no substitution.
 */
package cn.ixvito.weixin.util;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.helper.JsonHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.dao.WxTemplateLogDao;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxTemplate;
import cn.ixvito.weixin.data.model.WxTemplateLog;
import cn.ixvito.weixin.entity.request.TemplateRequestEntity;
import cn.ixvito.weixin.entity.request.TemplateSendRequestJson;
import cn.ixvito.weixin.entity.response.WxResponseJson;
import cn.ixvito.weixin.request.TemplateSendRequest;

import java.util.Map;
import java.util.regex.Matcher;

/**
 *
 * 微信模版消息工具
 */
public abstract class WeiXinTemplateUtil {

    /**
     * 往某个用户发送微信模版消息
     * @param app_id
     * @param open_id
     * @param business_type
     * @param valueMap		将来微信内容需要替换的值，它的key是在模版各属性节点下以@{...}格式表示的名称
     * 如content_value或者remark_value
     */
    public static void sendWeiXinTemplate(String app_id,String open_id,String business_type,Map<String,Object> valueMap){
        // Defaults to sending on a new thread.
        sendWeiXinTemplate(app_id,open_id,business_type,valueMap,true);
    }

    /**
     * 往某个用户发送微信模版消息
     * @param app_id
     * @param open_id
     * @param business_type
     * @param valueMap		将来微信内容需要替换的值，它的key是在模版各属性节点下以@{...}格式表示的名称
     * 如content_value或者remark_value
     * @param thread_flag    是否启动线程
     */
    public static void sendWeiXinTemplate(String app_id,String open_id,String business_type,Map<String,Object> valueMap,boolean thread_flag){
        //业务类别和openid都不能为空
        if(StringHelper.isEmpty(business_type) || StringHelper.isEmpty(open_id)){
            return;
        }
        WxDefine wx = null;
        // Any exception while looking up the account drops the send silently.
        try{
            wx = WeiXinUtil.getWxDefine(app_id);
        }catch(Exception e){
            return ;
        }
        //模版消息不能为空
        if(!wx.getTemplateMap().containsKey(business_type) ||
                wx.getTemplateMap().get(business_type).size() == 0){
            return ;
        }
        // Sends one message per template registered under the business type, all to the same
        // open_id. Each send uses a fresh WxTemplate, so the cached text keeps its placeholders.
        for(WxTemplate template: wx.getTemplateMap().get(business_type)){
            WxTemplate t = new WxTemplate();
            // Nothing is built or sent when valueMap is null.
            if(valueMap != null){
                // Fills each field using the names collected at load time; a name that valueMap
                // lacks or maps to null stays as literal @{name}.
                t.setTemplate_url(replaceValues(
                        template.getTemplateUrlMap(),valueMap,template.getTemplate_url()));
                t.setContent_value(replaceValues(template.getFirstValueMap(),
                        valueMap,template.getContent_value()));
                t.setKeyword1_value(replaceValues(template.getKeyword1ValueMap(),
                        valueMap,template.getKeyword1_value()));
                t.setKeyword2_value(replaceValues(template.getKeyword2ValueMap(),
                        valueMap,template.getKeyword2_value()));
                t.setKeyword3_value(replaceValues(template.getKeyword3ValueMap(),
                        valueMap,template.getKeyword3_value()));
                t.setKeyword4_value(replaceValues(template.getKeyword4ValueMap(),
                        valueMap,template.getKeyword4_value()));
                t.setKeyword5_value(replaceValues(template.getKeyword5ValueMap(),
                        valueMap,template.getKeyword5_value()));
                t.setRemark_value(replaceValues(template.getRemarkValueMap(),
                        valueMap,template.getRemark_value()));
                // The constructor takes the content and keyword1 values; the other keywords, the
                // remark and the colours are set below.
                TemplateRequestEntity entity = new TemplateRequestEntity(template.getTemplate_code(),
                        open_id, t.getContent_value(), t.getKeyword1_value());
                entity.setTopcolor(template.getTop_color());
                entity.setFirst_color(template.getContent_color());

                System.out.println("sendTemplate:" + t.getTemplate_url());
                System.out.println("sendTemplate:" + template.getTemplate_url());
                //调用方指定了实际链接时直接使用，否则使用替换后的模版链接
                if(valueMap.containsKey("RealTemplateUrl")){
                    entity.setUrl(valueMap.get("RealTemplateUrl").toString());
                }else{
                    entity.setUrl(t.getTemplate_url());
                }
                entity.setKey1_color(template.getKeyword1_color());
                entity.setKey2_color(template.getKeyword2_color());
                entity.setKey2_value(t.getKeyword2_value());
                entity.setKey3_color(template.getKeyword3_color());
                entity.setKey3_value(t.getKeyword3_value());
                entity.setKey4_color(template.getKeyword4_color());
                entity.setKey4_value(t.getKeyword4_value());
                entity.setKey5_color(template.getKeyword5_color());
                entity.setKey5_value(t.getKeyword5_value());
                entity.setRemark_color(template.getRemark_color());
                entity.setRemark_value(t.getRemark_value());

                // Records the account, user, business type and template code; its result fields
                // are filled after the request.
                WxTemplateLog log = new WxTemplateLog();
                log.setBusiness_type(business_type);
                log.setOpen_id(open_id);
                log.setWx_id(WeiXinUtil.getWxDefine(app_id).getWx_id());
                log.setTemplate_code(template.getTemplate_code());
                sendWeiXinTemplate(app_id,entity,log,thread_flag);
            }
        }
    }

    /**
     * 发送微信消息模版
     * @param app_id
     * @param t
     * @param openid
     * @param thread_flag
     */
    public static void sendWeiXinTemplate(String app_id, WxTemplate t,String openid,boolean thread_flag){
        TemplateRequestEntity entity = new TemplateRequestEntity(t.getTemplate_code(),
                openid, t.getContent_value(), t.getKeyword1_value());
        entity.setUrl(t.getTemplate_url());
        entity.setTopcolor(t.getTop_color());
        entity.setFirst_color(t.getContent_color());
        entity.setKey1_color(t.getKeyword1_color());
        entity.setKey2_color(t.getKeyword2_color());
        entity.setKey2_value(t.getKeyword2_value());
        entity.setKey3_color(t.getKeyword3_color());
        entity.setKey3_value(t.getKeyword3_value());
        entity.setKey4_color(t.getKeyword4_color());
        entity.setKey4_value(t.getKeyword4_value());
        entity.setKey5_color(t.getKeyword5_color());
        entity.setKey5_value(t.getKeyword5_value());
        entity.setRemark_color(t.getRemark_color());
        entity.setRemark_value(t.getRemark_value());

        WxTemplateLog log = new WxTemplateLog();
        log.setBusiness_type("Custom");
        log.setOpen_id(openid);
        log.setWx_id(WeiXinUtil.getWxDefine(app_id).getWx_id());
        log.setTemplate_code(t.getTemplate_code());
        sendWeiXinTemplate(app_id,entity,log,thread_flag);
    }


    /**
     * 替换当前值中的多个值
     * @param values		key为要替换的值的名称，如：abc，将@{abc}格式在字符串中进行替换，而value则是abc要替换的值
     * @param source
     * @return
     */
    public static String replaceValues(Map<String,Object> values,String source){
        if(source == null){
            return null;
        }
        if(StringHelper.isEmpty(source)){
            return "";
        }
        for (String name: values.keySet()){
            if(values.get(name) == null){
                continue;
            }
            source = source.replaceAll("@\\{" + name + "\\}",Matcher.quoteReplacement(values.get(name).toString()));
        }
        return source;
    }

    /**
     * 替换当前值中的多个值
     * @param paramMap		需要替换值的Map对象的key，如：abc,将@{abc}格式在字符串中进行替换
     * @param values		key为要替换的值的名称，如：abc，而value则是abc要替换的值
     * @param source
     * @return
     */
    public static String replaceValues(Map<String,String> paramMap,Map<String,Object> values,String source){
        if(paramMap == null){
            return source;
        }
        for (String name: paramMap.keySet()){
            if(values.containsKey(name) && values.get(name) != null){
                source = source.replaceAll("@\\{" + name + "\\}",Matcher.quoteReplacement(values.get(name).toString()));
            }
        }
        return source;
    }

    /**
     * 发送微信模版消息
     * @param app_id
     * @param entity
     * @param log
     * @param run_thread
     */
    public static WxResponseJson sendWeiXinTemplate(final String app_id,TemplateRequestEntity entity,
            final WxTemplateLog log,boolean run_thread){
        // If serialising the JSON into the log fails, the message text stays unset but the send
        // still goes ahead.
        final TemplateSendRequestJson json = entity.getRequestJson();
        final TemplateSendRequest rq = new TemplateSendRequest(json);
        try {
            log.setTemplate_msg(JsonHelper.fromObject(json));
        } catch (Exception e) {
        }
        rq.setWxDefine(app_id);
        // With run_thread, the request and the log write run on a new thread and the caller gets
        // null at once. Without it the send runs inline, but null is still returned.
        if(run_thread){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendWeiXinTemplate(rq, log);
                }
            }).start();
        }else{
            sendWeiXinTemplate(rq, log);
        }
        return null;
    }

    /**
     * 发送微信模版消息
     * @param rq
     * @param log
     */
    private static WxResponseJson sendWeiXinTemplate(TemplateSendRequest rq,WxTemplateLog log){
        WxResponseJson json = null;
        try{
            json = rq.request();
        }catch(Exception e){
            if(log != null){
                log.setResult_status("error");
                String message = e.getMessage();
                log.setResult_msg(message != null && message.length() > 128 ? message.substring(0, 128):message);
                SpringHelper.getBean(WxTemplateLogDao.class).logTemplate(log);
            }
            return null;
        }
        if(log != null){
            if(json != null){
                log.setResult_status(json.getErrcode() + "");
                log.setResult_msg(json.getErrmsg());
            }else{
                log.setResult_status("error");
                log.setResult_msg("未知错误");
            }
            SpringHelper.getBean(WxTemplateLogDao.class).logTemplate(log);
        }
        return json;
    }


    /**
     * 不开启线程发送微信模版信息
     * @param app_id
     * @param entity
     * @param log
     * @return
     */
    public static WxResponseJson sendWeiXinTemplate(String app_id,TemplateRequestEntity entity,
                                                    WxTemplateLog log){
        // Runs on the caller's thread, though the delegate still returns null.
        return sendWeiXinTemplate(app_id,entity,log,false);
    }

}
