/*
 * Routes Android permission results to PermissionCallback listeners held by weak reference. On
 * construction it collects the values of Manifest.permission's public fields into allPermissions.
 * onRequestPermissionsResult passes each name and result pair to every live callback, drops
 * callbacks that were collected or report themselves finished, and then clears those names from
 * the pending set.
 */
package com.lormenia.zaodaifu.chat.permission;

import android.Manifest;
import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 权限管理类
 */
public class PermissionManager {

    private static final String TAG = "b";

    // 单例模式
    private static PermissionManager instance = null;

    // 待定权限集合
    private final Set<String> pendingPermissions = new HashSet<>(1);
    // 全部权限集合
    private final Set<String> allPermissions = new HashSet<>(1);
    // 权限回调监听
    private final List<WeakReference<PermissionCallback>> callbacks = new ArrayList<>(1);

    // 获取单例实例
    public static PermissionManager getInstance() {
        // The instance is created on the first call, and later calls return the stored one.
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    // 私有构造方法
    private PermissionManager() {
        // 载入系统权限常量
        loadManifestPermissions();
    }

    /**
     * 保存权限
     */
    private synchronized void loadManifestPermissions() {
        final Field[] fields = Manifest.permission.class.getFields();
        for (Field field : fields) {
            String value = null;
            try {
                // The fields are static, so the argument to get is ignored. If access fails, null
                // is added to the set.
                value = (String) field.get("");
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Could not access field", e);
            }
            allPermissions.add(value);
        }
    }

    /**
     * 处理权限请求结果
     *
     * @param permissions  权限名数组
     * @param grantResults 权限状态数组
     */
    public synchronized void onRequestPermissionsResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // 统计有效数量
        int count = permissions.length;
        // Only pairs present in both arrays are used; for example, 3 names and 2 results give
        // count 2.
        if (grantResults.length < count) count = grantResults.length;

        // 回调所有的监听回调者，进行回调内部处理
        for (final Iterator<WeakReference<PermissionCallback>> iterator = callbacks.iterator(); iterator.hasNext(); ) {
            final PermissionCallback callback = iterator.next().get();
            for (int i = 0; i < count; i++) {
                // 回调是否已回收或已处理完毕
                if (callback == null || callback.handleResultCode(permissions[i], grantResults[i])) {
                    iterator.remove();
                    break;
                }
            }
        }

        // 移除当前权限申请
        for (int i = 0; i < count; i++) {
            // Pending names are cleared only after every callback has seen the results.
            pendingPermissions.remove(permissions[i]);
        }
    }
}
