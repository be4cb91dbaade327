/*
 * Keeps the local wx_template rows of an account in step with the private template list on the
 * WeChat server. Adding and editing check name uniqueness per account and write locally; adding
 * calls syncTemplate when the new row ends up with a template_code. syncTemplate pulls the server
 * list, updates local rows whose code matches, inserts unknown server templates as inactive
 * placeholders, then submits unmatched local rows and repeats itself if any were accepted. During
 * a sync the remarkValueMap of each loaded row serves as an in-memory "matched" marker.
 * delAllTemplate removes every template on the server without touching local rows.
 */
package cn.ixvito.weixin.service;

import cn.ixvito.frame.constants.FrameStatus;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.service.FrameService;
import cn.ixvito.frame.util.FrameAssertUtil;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.weixin.data.dao.WxTemplateDao;
import cn.ixvito.weixin.data.model.WxTemplate;
import cn.ixvito.weixin.entity.response.TemplateAddTemplateResponseJson;
import cn.ixvito.weixin.entity.response.TemplateGetAllTemplateResponseJson;
import cn.ixvito.weixin.request.TemplateAddTemplateRequest;
import cn.ixvito.weixin.request.TemplateDelTemplateRequest;
import cn.ixvito.weixin.request.TemplateGetAllPrivateTemplateRequest;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 模板消息服务类
 *
 */
@Service
public class WxTemplateService extends FrameService {

    @Autowired
    private WxTemplateDao daoTemplate;

    /**
     * 新建模板消息
     *
     * @param optr
     */
    public void addTemplate(int wx_id, WxTemplate template, FrameOptr optr) {
        // Only template_value is checked here; the name goes straight into the lookup.
        FrameAssertUtil.checkParam(template.getTemplate_value());
        String sql = "select * from wx_template where wx_id=? and template_name=?";
        // Name uniqueness is scoped by wx_id.
        WxTemplate mReply = daoTemplate.findBySql(WxTemplate.class, sql, wx_id, template.getTemplate_name());
        FrameAssertUtil.isNull(mReply, new StringBuilder("模板消息[").append(template.getTemplate_name()).append("]已经存在").toString());
        template.setModify_time(LocalDateTime.now());
        if (StringHelper.isNotEmpty(template.getTemplate_value())) {
            // The lookup is by template_value alone, so a code from a matching row of any account
            // is copied onto the new row.
            WxTemplate t = daoTemplate.find("template_value", template.getTemplate_value());
            if (t != null) {
                template.setTemplate_code(t.getTemplate_code());
            }
        }
        daoTemplate.insert(template);
        // A sync only runs when a code was supplied or copied above.
        if (StringHelper.isNotEmpty(template.getTemplate_code())) {
            syncTemplate(wx_id);
        }
    }

    /**
     * 修改模板消息
     *
     * @param optr
     */
    public void editTemplate(int wx_id, WxTemplate template, FrameOptr optr) {
        WxTemplate wp = daoTemplate.find(template.getTemplate_id());
        FrameAssertUtil.isNotNull(wp, "基础数据错误：模板消息不存在");
        String sql = "select * from wx_template where wx_id=? and template_name=? and template_id!=?";
        // template_id!=? excludes the row being edited, so keeping its own name passes the check.
        WxTemplate t = daoTemplate.findBySql(sql, wx_id, template.getTemplate_name(), template.getTemplate_id());
        FrameAssertUtil.isNull(t, new StringBuilder("模板消息[").append(template.getTemplate_name()).append("]已经存在").toString());
        template.setModify_time(LocalDateTime.now());
        template.setTemplate_example(null);
        daoTemplate.update(template);
    }

    /**
     * 删除模板消息
     *
     * @param wx_id
     * @param template_id
     * @param optr
     */
    public void delTemplate(int wx_id, int template_id, FrameOptr optr) {
        String sql = "delete from wx_template where wx_id=? and template_id=?";
        // Only the local row is removed; no request goes to the server.
        daoTemplate.updateBySql(sql, wx_id, template_id);
    }

    /**
     * 清除全部模板消息
     *
     * @param wx_id
     * @param optr
     */
    public void delAllTemplate(int wx_id, FrameOptr optr) {
        TemplateGetAllPrivateTemplateRequest tRequest = new TemplateGetAllPrivateTemplateRequest();
        tRequest.setWxDefine(wx_id);
        TemplateGetAllTemplateResponseJson sJson = tRequest.request();
        // A null response means nothing is deleted.
        if (sJson == null) {
            return;
        }
        // Each server template gets its own delete request; local rows and their codes stay as
        // they are.
        for (TemplateGetAllTemplateResponseJson.TemplateInfo info : sJson.getTemplate_list()) {
            TemplateDelTemplateRequest req = new TemplateDelTemplateRequest(info.getTemplate_id());
            req.setWxDefine(wx_id);
            req.request();
        }
    }

    /**
     * 从微信服务器同步模板到本地，并把本地尚未同步的模板提交到服务器
     *
     * @param wx_id
     */
    public void syncTemplate(int wx_id) {
        TemplateGetAllPrivateTemplateRequest tRequest = new TemplateGetAllPrivateTemplateRequest();
        tRequest.setWxDefine(wx_id);
        TemplateGetAllTemplateResponseJson sJson = tRequest.request();
        // Returning here leaves all local rows unchanged.
        if (sJson == null) {
            return;
        }
        // The list is loaded once, so placeholder rows inserted below are not in it and are not
        // submitted by the second loop.
        List<WxTemplate> list = daoTemplate.listTemplate(wx_id);
        for (TemplateGetAllTemplateResponseJson.TemplateInfo info : sJson.getTemplate_list()) {
            boolean has_flag = false;
            for (WxTemplate t : list) {
                // Rows without a code or with another code are skipped; several local rows sharing
                // one code are all updated.
                if (StringHelper.isEmpty(t.getTemplate_code()) || !info.getTemplate_id().equals(t.getTemplate_code())) {
                    continue;
                }
                this.setTemplateFromInfo(info, t);
                daoTemplate.update(t);
                // 标记为已与服务器同步
                t.setRemarkValueMap(new HashMap<>());
                has_flag = true;
            }
            if (!has_flag) {
                // A server template with no local row becomes an inactive row with no business
                // type and a generic name and note.
                WxTemplate template = new WxTemplate();
                this.setTemplateFromInfo(info, template);
                template.setBusiness_type(null);
                template.setTemplate_code(info.getTemplate_id());
                template.setModify_time(LocalDateTime.now());
                template.setTemplate_name("未知业务模版");
                template.setTemplate_note("自动从服务器同步获取，未定义适用业务");
                template.setTemplate_status(FrameStatus.InActive.toString());
                template.setWx_id(wx_id);
                daoTemplate.insert(template);
            }
        }
        // Counts templates the server accepted in this pass.
        int addCount = 0;
        for (WxTemplate template : list) {
            if (template.getRemarkValueMap() != null) {
                continue;
            }
            // An unmatched row with no value cannot be submitted, so its code is cleared.
            if (StringHelper.isEmpty(template.getTemplate_value())) {
                daoTemplate.updateTemplateCode(template.getTemplate_id(), null);
                continue;
            }
            TemplateAddTemplateRequest rq = new TemplateAddTemplateRequest(template.getTemplate_value());
            rq.setWxDefine(wx_id);
            TemplateAddTemplateResponseJson json = null;
            try {
                // A failure is printed and treated like no response; the loop moves on to the next
                // row.
                json = rq.request();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json == null || StringHelper.isEmpty(json.getTemplate_id())) {
                continue;
            }
            // The new code is written by template id so the next pass can match the row to the
            // server entry.
            daoTemplate.updateTemplateCode(template.getTemplate_id(), json.getTemplate_id());
            addCount++;
        }
        if (addCount > 0) {
            // Repeats the sync so newly accepted templates get their details; recursion stops on
            // the first pass that adds none.
            this.syncTemplate(wx_id);
        }
    }

    private void setTemplateFromInfo(TemplateGetAllTemplateResponseJson.TemplateInfo info, WxTemplate t) {
        t.setTitle_note(info.getTitle());
        t.setTemplate_example(info.getExample());
        String[] content = info.getContent().split("\n");
        if (content.length > 2) {
            t.setKeyword1_note(content[1].split("：")[0]);
        } else {
            t.setKeyword1_note("");
        }
        if (content.length > 3) {
            t.setKeyword2_note(content[2].split("：")[0]);
        } else {
            t.setKeyword2_note("");
        }
        if (content.length > 4) {
            t.setKeyword3_note(content[3].split("：")[0]);
        } else {
            t.setKeyword3_note("");
        }
        if (content.length > 5) {
            t.setKeyword4_note(content[4].split("：")[0]);
        } else {
            t.setKeyword4_note("");
        }
        if (content.length > 6) {
            t.setKeyword5_note(content[5].split("：")[0]);
        } else {
            t.setKeyword5_note("");
        }
        t.setSync_time(LocalDateTime.now());
    }

}
