/*
 * Fetches an access token and then a JS API ticket for one account, trying each request up to
 * TokenRetryTimes and pausing TokenIntervalSeconds after an exception. All writes go to the
 * wx_define row with the account's app_id, and the values written are read from wxDefine after the
 * request, not from the response object. The ticket is only requested once the token step ends
 * with errcode 0; otherwise the failure is logged, the marker column is cleared and the method
 * returns.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.log.LogHelper;
import cn.ixvito.weixin.data.dao.WxDefineDao;
import cn.ixvito.weixin.data.model.WxDefine;
import cn.ixvito.weixin.entity.response.TicketResponseJson;
import cn.ixvito.weixin.entity.response.TokenResponseJson;
import cn.ixvito.weixin.request.TicketGetRequest;
import cn.ixvito.weixin.request.TokenRequest;
import cn.ixvito.weixin.util.WeiXinParamUtil;

import java.net.InetAddress;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Isolation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class WxTokenService {

    @Autowired
    private WxDefineDao daoWeixin;

    /**
     * SERIALIZABLE isolation applies to the app_accesstokenkey marker writes and the token writes in this
     * method.
     */
    @Transactional(isolation = Isolation.SERIALIZABLE)
    public void fetchTokenFromWeixin(WxDefine wxDefine, InetAddress addr) {
        // app_accesstokenkey holds the current timestamp while a fetch runs. It is set to null again on
        // success or on failure.
        String sql = "update wx_define set app_accesstokenkey=? where app_id=?";
        // Stamps the marker before any request is made.
        daoWeixin.updateBySql(sql, LocalDateHelper.format(LocalDateTime.now()), wxDefine.getApp_id());
        TokenRequest rq = new TokenRequest();
        rq.setWxDefine(wxDefine);
        TokenResponseJson response = null;
        int requestTotal = 0;
        do {
            try {
                // A non-null response ends the loop even when its token is empty; only an
                // exception leaves it null and retries.
                response = rq.request();
                if (StringHelper.isNotEmpty(response.getAccess_token())) {
                    // The same update clears the marker once the token is written.
                    daoWeixin.updateBySql("update wx_define set app_accesstoken=?,app_token_expired=?,app_accesstokenkey=null where app_id=?",
                            wxDefine.getApp_accesstoken(), wxDefine.getApp_token_expired(), wxDefine.getApp_id());
                }
            } catch (Exception e) {
                // Only exceptions count as tries. With a limit of 3, three exceptions in a row end
                // the loop with a null response.
                requestTotal++;
                response = null;
                try {
                    Thread.sleep(WeiXinParamUtil.TokenIntervalSeconds * 1000);
                } catch (Exception ee) {
                }
            }
        } while (response == null && requestTotal < WeiXinParamUtil.TokenRetryTimes);
        // Success is judged by errcode 0 on the last response.
        if (response != null && response.getErrcode() == 0) {
            LogHelper.info(new StringBuilder("------[").append(addr == null ? "" : addr.getHostAddress()).append("]  [").append(wxDefine.getWx_name()).append("] Token获取成功------").toString());
        } else {
            // A null response means every try threw, logged as a network error.
            LogHelper.error(new StringBuilder("------[").append(addr == null ? "" : addr.getHostAddress()).append("]  [").append(wxDefine.getWx_name()).append("] Token获取失败：").append(response == null ? "网络错误" : response.getErrmsg() + "------").toString());
            try {
                // Errors from this cleanup are ignored so the method can return normally.
                daoWeixin.updateBySql("update wx_define set app_accesstokenkey=null where app_id=?", wxDefine.getApp_id());
            } catch (Exception e) {
            }
            return;
        }
        TicketGetRequest tr = new TicketGetRequest();
        tr.setWxDefine(wxDefine);
        TicketResponseJson json = null;
        // The counter is reset so the ticket gets its own full set of tries.
        requestTotal = 0;
        do {
            try {
                json = tr.request();
                // An empty ticket is treated like no response and counts as a try.
                if (StringHelper.isNotEmpty(json.getTicket())) {
                    daoWeixin.updateBySql("update wx_define set app_jsapi=? where app_id=?",
                            wxDefine.getApp_jsapi(), wxDefine.getApp_id());
                } else {
                    json = null;
                    // No pause here; only exceptions wait before the next try.
                    requestTotal++;
                }
            } catch (Exception e) {
                requestTotal++;
                json = null;
                try {
                    Thread.sleep(WeiXinParamUtil.TokenIntervalSeconds * 1000);
                } catch (Exception ee) {
                }
            }
        } while (json == null && requestTotal < WeiXinParamUtil.TokenRetryTimes);
    }
}
