// Stands in for the maker's platform: base of controls; business errors come back as an Ajax answer.
package cn.ixvito.application.web;

import cn.ixvito.exception.app.ModuleNotLoadException;
import cn.ixvito.frame.exception.BusinessException;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public abstract class AjaxControl {

	/**
	 * 向当前请求的响应写入纯文本（UTF-8）
	 */
	protected void writeText(String text) {
		HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getResponse();
		response.setContentType("text/plain;charset=UTF-8");
		try {
			response.getWriter().write(text);
			response.getWriter().flush();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	@ExceptionHandler({ BusinessException.class, ModuleNotLoadException.class })
	@ResponseBody
	public Ajax handleBusinessException(RuntimeException e) {
		Ajax ajax = new Ajax();
		ajax.setSuccess(false);
		ajax.setMsg(e.getMessage());
		return ajax;
	}
}
