package cn.ixvito.weixin.request;

import cn.ixvito.weixin.entity.response.TicketResponseJson;

public class TicketGetRequest
		extends
		AbstractRequest<TicketResponseJson, TicketResponseJson, String> {

	/**
	 * 获取jsapi_ticket
	 */

	private final static String url = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?";

	

	@Override
	protected String makeUrl() {
		StringBuilder vUrl = new StringBuilder(url);
		vUrl.append("access_token=").append(wxDefine.getApp_accesstoken())
				.append("&type=jsapi");
		return vUrl.toString();
	}

	@Override
	public void processBusiness() {
		returnEntity = jsonEntity;
		// The ticket is copied onto wxDefine only on errcode 0, so a failed call keeps the
		// stored ticket.
		if (jsonEntity.getErrcode() == 0) {
			wxDefine.setApp_jsapi(jsonEntity.getTicket());
		}
	}

	

}
