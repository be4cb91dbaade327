/*
 * Empty common supertype for the replies that message processors return from handle.
 */
package cn.ixvito.weixin.entity.reply;

public class WeiXinReply {

}
