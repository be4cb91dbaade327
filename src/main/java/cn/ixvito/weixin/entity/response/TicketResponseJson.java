package cn.ixvito.weixin.entity.response;

/**
 * Answer of ticket/getticket: the JS-SDK ticket.
 */
public class TicketResponseJson extends WxResponseJson {
	private String ticket;

	public String getTicket() {
		return ticket;
	}
}
