/*
 * Declares an empty request class with no fields, constructors or methods.
 */
package cn.ixvito.weixin.entity.request;

public class MaterialAddRequestJson {

}
