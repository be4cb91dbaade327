package cn.ixvito.weixin.entity.request;

/**
 * Body of api_set_industry.
 */
public class TemplateSetIndustryRequestJson {

}
