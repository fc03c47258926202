package com.lormenia.zaodaifu.chat.permission;

/**
 * 申请权限等结果
 */
enum PermissionResult {
    /* 同意 */
    GRANTED,
    /* 拒绝 */
    DENIED,
    /* 未找到 */
    NOT_FOUND
}
