/*
 * Serves the public WeChat endpoints: resolving a user from an OAuth code, building JS-API config,
 * and handling the server callback at /weixin/gobal. The callback first verifies the signature
 * and, on GET, echoes echostr. On POST it reads the XML body and unmarshals it into a
 * BasicMessage. It then picks a processor description (a fixed one for events, otherwise a lookup
 * by the target account and message type), logs the message, and creates the processor class by
 * name. The processor runs either on a new thread or synchronously; a synchronous reply gets its
 * envelope filled by reflection and is marshalled back as XML. Most failure paths write an empty
 * text response.
 */
package cn.ixvito.weixin.control;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.web.Ajax;
import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.dao.WxUserLogDao;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.data.model.WxMsgProcessor;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.entity.message.BasicMessage;
import cn.ixvito.weixin.entity.reply.WeiXinReply;
import cn.ixvito.weixin.entity.request.JsApiRequestJson;
import cn.ixvito.weixin.entity.request.WxRequestEntity;
import cn.ixvito.weixin.processor.AbstractProcessor;
import cn.ixvito.weixin.util.WeiXinUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 
 * @ClassName: WxPublicControl
 * @Description: 公共Control类
 */
@RestController
public class WxPublicControl extends AjaxControl {

	/**
	 * 
	 * @method login
	 * @Description 单微信公众号模式、多微信公众号模式都可以用此方法登录。当只有一个微信号的时候，可以不传递app_id，否则必须传递app_id参数
	 * @param @param app_id
	 * @param @param code
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("/weixin/user")
	public Ajax login(String app_id, String code) {
		// The code must be non-empty, and the assertion runs before any account resolution.
		FrameAssertUtil.isNotEmpty(code, "请在微信内访该本网页");
		// Without app_id, the account is implied only when exactly one definition is loaded. With
		// zero or several definitions the request is rejected; for example, two accounts and no
		// app_id throws.
		if (StringHelper.isEmpty(app_id)) {
			if (WeiXinUtil.WeiXinDefineArray.size() != 1) {
				throw new BusinessException("请指定用户对应的微信号！");
			}
			// 单微信号模式
			app_id = WeiXinUtil.WeiXinDefineArray.get(0).getApp_id();
		}
		// The OAuth code is exchanged for the user under the resolved app_id.
		WxUser user = WeiXinUtil.findUser(app_id, code);
		return new Ajax(user);
	}

	/**
	 * 
	 * @method config
	 * @Description 获取config信息，单微信公众号模式、多微信公众号模式都可以使用。当只有一个微信号的时候，可以不传递app_id和wx_id，否则必须传递其中之一
	 * @param @param app_id
	 * @param @param wx_id
	 * @param @param url
	 * @param @return
	 * @return Ajax
	 */
	@RequestMapping("/weixin/config")
	public Ajax config(String app_id, Integer wx_id, String url) {
		JsApiRequestJson json = null;
		// The single-account fallback applies only when both identifiers are absent.
		if (StringHelper.isEmpty(app_id) && wx_id == null) {
			if (WeiXinUtil.WeiXinDefineArray.size() != 1) {
				throw new BusinessException("请指定用户对应的微信号！");
			}
			// 单微信号模式
			app_id = WeiXinUtil.WeiXinDefineArray.get(0).getApp_id();
		}
		// If wx_id is given it takes precedence, and any app_id passed alongside it is ignored.
		if (wx_id != null) {
			// 多微信号模式
			json = new JsApiRequestJson(wx_id, url);
		} else {
			json = new JsApiRequestJson(app_id, url);
		}
		return new Ajax(json);
	}

	/**
	 * 
	 * @method gobal
	 * @Description 微信全局接口Control
	 * @param @param request
	 * @param @param response
	 * @param @param entity
	 * @param @throws Exception
	 * @return void
	 */
	@RequestMapping("/weixin/gobal")
	public void gobal(HttpServletRequest request, HttpServletResponse response, WxRequestEntity entity)
			throws Exception {
		// 微信签名认证
		entity.setToken("WX_TOKEN_PLACEHOLDER");
		try {
			// A verification exception is treated like a failed signature: an empty body is
			// written and nothing else runs.
			if (!entity.verify()) {
				writeText("");
				return;
			}
		} catch (Exception e) {
			writeText("");
			return;
		}
		// GET请求为微信服务器验证，回写echostr
		if (request.getMethod().equalsIgnoreCase("get")) {
			// The echostr is written back raw; a write failure is swallowed, so the handler simply
			// returns without a body.
			try {
				response.getWriter().write(entity.getEchostr());
			} catch (Exception e) {
			}
			return;
		}
		// An empty body ends with an empty reply. This includes a read failure, because
		// readRequestString swallows errors and returns whatever it has.
		String xml_string = readRequestString(request);
		if (StringHelper.isEmpty(xml_string)) {
			writeText("");
			return;
		}
		// The JAXB context is created per request, and the same variable is later reassigned for
		// the reply class.
		JAXBContext jc = JAXBContext.newInstance(BasicMessage.class);
		Unmarshaller u = jc.createUnmarshaller();
		BasicMessage msg = null;
		try {
			// 禁用DTD和外部实体
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			// Unmarshalling goes through a StAX reader from the configured factory, so the DTD
			// settings above apply; any parse failure yields an empty reply.
			msg = (BasicMessage) u.unmarshal(xif.createXMLStreamReader(new StringReader(xml_string)));
		} catch (Exception e) {
			writeText("");
			return;
		}
		// MsgType drives the routing below, so a message without one cannot be dispatched.
		if (msg == null || StringHelper.isEmpty(msg.getMsgType())) {
			writeText("");
			return;
		}
		// ToUserName is looked up as the account code; the resulting definition is shared by
		// routing, logging and the processor.
		WxDefine wx_define = WeiXinUtil.getWxDefineByCode(msg.getToUserName());
		WxMsgProcessor msgProcessor = null;
		// Events bypass the per-account lookup. Their description is built in memory and marked
		// InActive, so the event processor runs synchronously and can return a reply.
		if ("event".equals(msg.getMsgType())) {
			// 事件类统一由EventProcessor处理
			msgProcessor = new WxMsgProcessor();
			msgProcessor.setMsg_type("event");
			msgProcessor.setProcess_class("cn.ixvito.weixin.processor.EventProcessor");
			msgProcessor.setRun_thread(FrameStatus.InActive.toString());
		} else {
			// Other message types use the account's configured processor; when there is no match,
			// the result is null and the reply is empty.
			msgProcessor = WeiXinUtil.getProcessorClass(wx_define, msg.getMsgType());
		}
		if (msgProcessor == null) {
			writeText("");
			return;
		}
		// 记录消息日志，返回消息记录的时间
		Date msg_time = SpringHelper.getBean(WxUserLogDao.class).logMessage(wx_define, msg, xml_string);
		// 动态调用对应的类处理消息
		AbstractProcessor<?> processor = null;
		try {
			// The processor class is loaded by its fully qualified name and created through its
			// no-arg constructor. Any failure is logged and treated as having no processor.
			processor = (AbstractProcessor<?>) Class.forName(msgProcessor.getProcess_class()).newInstance();
		} catch (Exception e) {
			LogHelper.error("消息处理器[" + msgProcessor.getProcess_class() + "]无法创建：" + e);
		}
		if (processor == null) {
			writeText("");
			return;
		}
		// Hands the processor the account, log time, message and raw XML before it is either
		// started on a thread or called directly.
		processor.setEntity(wx_define, msg_time, msg, xml_string);
		// 判断是否使用另一个线程执行消息处理
		if (FrameStatus.Active.equals(msgProcessor.getRun_thread())) {
			// With run_thread Active, the processor runs on its own thread and the callback
			// answers empty at once, so any reply the processor builds is not sent back here.
			new Thread(processor).start();
			writeText("");
			return;
		}
		// On the synchronous path, a null reply means there is nothing to send back.
		WeiXinReply reply = processor.process();
		// 判断是否有返回消息可以处理
		if (reply == null) {
			writeText("");
			return;
		}
		try {
			// 因为没有设置toUserName和FromUserName, 所以需要设置一下发送
			setPushMessage(msg, reply);
			// The context uses the reply's runtime class rather than WeiXinReply, so the concrete
			// reply's mapping is the one marshalled.
			jc = JAXBContext.newInstance(reply.getClass());
			Marshaller m = jc.createMarshaller();
			// 忽略XML声明
			m.setProperty(Marshaller.JAXB_FRAGMENT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, "GBK");
			StringWriter swriter = new StringWriter();
			m.marshal(reply, swriter);
			// JAXB escapes markup in text content, and these replacements restore it; for example,
			// &lt;b&gt; becomes <b>. &amp; is replaced last, so &amp;lt; becomes &lt; rather than
			// <.
			String returnxml_string = swriter.getBuffer().toString().replaceAll("&lt;", "<").replaceAll("&gt;", ">")
					.replaceAll("&amp;", "&");
			writeText(returnxml_string);
		} catch (Exception e) {
			// Any reflection or marshalling failure degrades to an empty reply.
			writeText("");
		}
	}

	/**
	 * Fills the reply envelope using fields declared directly in the reply's own class, so fields
	 * declared in a superclass are not found. ToUserName receives the sender and FromUserName
	 * receives the account. Both are set in one try, so if ToUserName is missing, FromUserName is
	 * skipped too; CreateTime is set in a separate try.
	 */
	private void setPushMessage(BasicMessage from, Object push) {
		Class<?> clazz = push.getClass();
		try {
			// 设置接收方为发送方用户名
			Field field = clazz.getDeclaredField("ToUserName");
			field.setAccessible(true);
			field.set(push, from.getFromUserName());
			// 设置发送方为接收方用户名
			field = clazz.getDeclaredField("FromUserName");
			field.setAccessible(true);
			field.set(push, from.getToUserName());
		} catch (Exception e) {
		}
		// 设置创建时间为当前时间
		try {
			Field field = clazz.getDeclaredField("CreateTime");
			field.setAccessible(true);
			// Dividing milliseconds by 1000 gives whole seconds as a long; for example, 5999
			// becomes 5. The field must accept a Long.
			field.set(push, new Date().getTime() / 1000);
		} catch (Exception e) {
		}
	}

	/**
	 * Reads the body as UTF-8, line by line. Because readLine drops line breaks, a multi-line body
	 * is joined into one line; for example, "<xml>\n<a/>" becomes "<xml><a/>". Read errors are
	 * printed, and whatever was read so far is returned, possibly empty.
	 */
	private String readRequestString(HttpServletRequest request) {
		StringBuilder buffer = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(request.getInputStream(), "utf-8"));
			String line = null;
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return buffer.toString();
	}

}
