/*
 * Defines three public string constants, each with a short comment, and nothing else.
 */
package com.lormenia.zaodaifu.model;

public class MobclickData extends BaseEntity {
    public static final String TJ_REGISTER = "TJ_Register"; // 注册
    public static final String TJ_CREADE_TEMPLATE = "TJ_Create_Template";   // 创建模板
    public static final String TJ_END_CONVERSATION = "TJ_End_Conversation"; // 结束会话
}
