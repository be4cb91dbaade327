/*
 * Sends WeChat user requests for one account: changing a user's tag membership, setting a remark,
 * refreshing one user, and a full sync whose progress is reported on a FrameThread. Tag changes
 * are a diff between the user's stored tags and the wanted ids, sent as one untag or tag request
 * per difference. The full sync first pages through the follower list, reported from 0 up to 50,
 * then requests details for each stored user of the account, reported from 50 upward. logMessage
 * writes a log entry through the inherited log method.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameThread;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.thread.FrameThreadHelper;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.dao.WxUserDao;
import cn.ixvito.weixin.data.model.WxUser;
import cn.ixvito.weixin.data.model.WxUserTag;
import cn.ixvito.weixin.entity.response.UserGetResponseJson;
import cn.ixvito.weixin.request.MemberBatchTaggingRequest;
import cn.ixvito.weixin.request.MemberBatchUnTaggingRequest;
import cn.ixvito.weixin.request.UserGetRequest;
import cn.ixvito.weixin.request.UserRemarkRequest;
import cn.ixvito.weixin.request.UserinfoRequest;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class WxUserService extends FrameService {

    @Autowired
    private WxUserDao daoUser;

    public void modifyUserTags(int wuser_id, Integer[] tag_ids, FrameOptr optr) {
        WxUser user = daoUser.find(wuser_id);
        FrameAssertUtil.isNotNull(user, "未找到您操作的微信用户");
        // Current tags are the WxUserTag rows for the user's open id.
        List<WxUserTag> list = daoUser.list(WxUserTag.class, "open_id", user.getOpen_id());
        for (WxUserTag tag : list) {
            boolean remove = true;
            // Example: stored tags {1,2} and wanted [2,3] give an untag for 1 and a tag for 3,
            // leaving 2 alone.
            for (int tag_id : tag_ids) {
                if (tag.getTag_id() == tag_id) {
                    remove = false;
                    break;
                }
            }
            if (remove) {
                // One request per removed tag, carrying the user's single open id.
                MemberBatchUnTaggingRequest tagReq = new MemberBatchUnTaggingRequest(tag.getTag_id(), user.getOpen_id());
                tagReq.setWxDefine(user.getWx_id());
                tagReq.request();
            }
        }
        // A tag id repeated in tag_ids and not yet stored is sent once per repeat.
        for (int tag_id : tag_ids) {
            boolean add = true;
            for (WxUserTag tag : list) {
                if (tag.getTag_id() == tag_id) {
                    add = false;
                    break;
                }
            }
            if (add) {
                MemberBatchTaggingRequest tagReq = new MemberBatchTaggingRequest(tag_id, user.getOpen_id());
                tagReq.setWxDefine(user.getWx_id());
                tagReq.request();
            }
        }
    }

    public void modifyUserRemark(int wx_id, String open_id, String remark, FrameOptr optr) {
        // Only the open id is checked; the remark may be empty or null.
        FrameAssertUtil.checkParam(open_id);
        UserRemarkRequest rq = new UserRemarkRequest(open_id, remark);
        rq.setWxDefine(wx_id);
        rq.request();
    }

    public void syncUser(int wx_id, String open_id, FrameOptr optr) {
        FrameAssertUtil.checkParam(open_id);
        UserinfoRequest rq = new UserinfoRequest(open_id);
        rq.setWxDefine(wx_id);
        rq.request();
    }

    public void syncUserAll(FrameThread thread, int wx_id, FrameOptr optr) {
        // An empty start id asks for the first page of followers.
        UserGetRequest rq = new UserGetRequest("");
        rq.setWxDefine(wx_id);
        UserGetResponseJson json = rq.request();
        // Dividing by total*2 keeps this phase within 0 to 50, and Math.max avoids division by
        // zero. Example: 10000 of 40000 gives 10000*100/80000 = 12.
        FrameThreadHelper.updateThread(thread,
                json.getCount() * 100 / Math.max(1, json.getTotal() * 2),
                "一共【" + json.getTotal() + "】用户，已经拉取了【" + json.getCount() + "】个用户");
        int fetchCount = json.getCount();
        // Paging stops when the server returns no next open id.
        while (StringHelper.isNotEmpty(json.getNext_openid())) {
            rq = new UserGetRequest(json.getNext_openid());
            rq.setWxDefine(wx_id);
            json = rq.request();
            fetchCount += json.getCount();
            // The total shown comes from the latest page.
            FrameThreadHelper.updateThread(thread, fetchCount * 100 / Math.max(1, json.getTotal() * 2), "一共【" + json.getTotal() + "】用户，已经拉取了【" + fetchCount + "】个用户");
        }
        int total = 0;
        // Loads details for every stored user of the account.
        for (WxUser user : daoUser.list("wx_id", wx_id)) {
            // Stored rows may differ from the users just listed; each row gets its own details
            // request.
            UserinfoRequest ur = new UserinfoRequest(user.getOpen_id());
            ur.setWxDefine(wx_id);
            ur.request();
            total++;
            // Progress is reported every 500 users, starting from 50. Example: 500 done of 1000
            // fetched gives 50 + 50000/2000 = 75.
            if (total % 500 == 0) {
                FrameThreadHelper.updateThread(thread, 50 + total * 100 / Math.max(1, fetchCount * 2), "一共【" + json.getTotal() + "】用户，已经同步【" + total + "】个用户");
            }
        }
        // The reported count is the number listed, not the number of detail requests.
        FrameThreadHelper.completeThread(thread, "同步成功：共同步了【" + fetchCount + "】个关注用户");
    }

    public void logMessage(FrameOptr optr, String open_id, String content) {
        // Logged under the action name "SendTextMsg" with the open id and content.
        this.log(optr, "SendTextMsg", open_id, content);
    }
}
