/*
 * Manages user tags of one WeChat account (wx_id) by pairing each tag request to the server with a
 * change to the local wx_tag rows. Adding rejects a name already stored for the same account,
 * creates the tag on the server and stores the tag the server returns. Editing and deleting first
 * require a local row for the account and tag id, then send the server request before the local
 * write. The sync methods only build and send requests and do not use their results here.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.weixin.data.dao.WxTagDao;
import cn.ixvito.weixin.data.model.WxTag;
import cn.ixvito.weixin.request.TagCreateRequest;
import cn.ixvito.weixin.request.TagDeleteRequest;
import cn.ixvito.weixin.request.TagGetRequest;
import cn.ixvito.weixin.request.TagUpdateRequest;
import cn.ixvito.weixin.request.UserTagGetRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 微信用户标签管理
 */
@Service
public class WxTagService extends FrameService {

    @Autowired
    private WxTagDao daoTag;

    /**
     * 新建用户标签
     *
     * @param tag  - 用户标签
     * @param optr - 操作人
     */
    public void addTag(WxTag tag, FrameOptr optr) {
        // Requires the account id and tag name before any lookup.
        FrameAssertUtil.checkParam(tag.getWx_id(), tag.getTag_name());
        String sql = "select * from wx_tag where tag_name=? and wx_id=?";
        // Name uniqueness is scoped by wx_id, so the same name under another account passes this
        // check.
        WxTag wt = daoTag.findBySql(sql, tag.getTag_name(), tag.getWx_id());
        FrameAssertUtil.isNull(wt, new StringBuilder("用户标签[").append(tag.getTag_name()).append("]已经存在").toString());
        TagCreateRequest tagReq = new TagCreateRequest(tag);
        tagReq.setWxDefine(tag.getWx_id());
        // The stored row is the server's returned tag, not the input, so it carries the id the
        // server assigned.
        WxTag tg = tagReq.request();
        if (tg == null) {
            throw new BusinessException("无法在微信服务器上创建标签");
        }
        // Only the description is copied from the input onto the returned tag before it is
        // written.
        tg.setTag_desc(tag.getTag_desc());
        daoTag.updateTag(tg);
    }

    public void editTag(WxTag tag, FrameOptr optr) {
        FrameAssertUtil.checkParam(tag.getWx_id(), tag.getTag_id(), tag.getTag_name());
        // Existence is checked by account and tag id; the name is used only in the error message.
        WxTag wp = daoTag.findTag(tag.getWx_id(), tag.getTag_id());
        FrameAssertUtil.isNotNull(wp, new StringBuilder("用户标签[").append(tag.getTag_name()).append("]不存在").toString());
        TagUpdateRequest tagReq = new TagUpdateRequest(tag);
        tagReq.setWxDefine(tag.getWx_id());
        // The response is not used; the local row is then updated from the caller's object.
        tagReq.request();
        daoTag.updateTag(tag);
    }

    public void delTag(int wx_id, int tag_id, FrameOptr optr) {
        WxTag wp = daoTag.findTag(wx_id, tag_id);
        // No name is passed in, so the message shows the tag id.
        FrameAssertUtil.isNotNull(wp, new StringBuilder("用户标签[").append(tag_id).append("]不存在").toString());
        TagDeleteRequest tagReq = new TagDeleteRequest(tag_id);
        tagReq.setWxDefine(wx_id);
        // The server delete runs before the local row is removed.
        tagReq.request();
        daoTag.delTag(wx_id, tag_id);
    }

    public void syncTag(int wx_id, FrameOptr optr) {
        TagGetRequest tagReq = new TagGetRequest();
        tagReq.setWxDefine(wx_id);
        tagReq.request();
    }

    public void syncTagUser(int wx_id, int tag_id, FrameOptr optr) {
        // The second argument is passed as null here.
        UserTagGetRequest tagReq = new UserTagGetRequest(tag_id, null);
        tagReq.setWxDefine(wx_id);
        tagReq.request();
    }

    /**
     * Sends one request per tag of the account. An exception stops the remaining tags.
     */
    public void syncTagAll(int wx_id, FrameOptr optr) {
        for (WxTag tag : daoTag.listTag(wx_id)) {
            UserTagGetRequest tagReq = new UserTagGetRequest(tag.getTag_id(), null);
            tagReq.setWxDefine(wx_id);
            tagReq.request();
        }
    }
}
