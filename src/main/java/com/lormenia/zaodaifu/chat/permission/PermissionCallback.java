/*
 * Tracks one group of requested permissions and reports the outcome to a subclass. Results arrive
 * one permission at a time through handleResultCode or dispatchResult, which remove the permission
 * from the pending set and post the matching callback to the main looper. The boolean returned
 * tells the caller whether this callback is finished (true) or still waiting (false).
 */
package com.lormenia.zaodaifu.chat.permission;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionCallback {

    private static final String TAG = "c";

    /**
     * Duplicate names passed to the constructor collapse into one entry.
     */
    private final Set<String> pendingPermissions = new HashSet<>(1);
    /**
     * The callbacks are posted here, so they run on the main thread whatever thread delivers the
     * results.
     */
    private Looper looper = Looper.getMainLooper();

    /**
     * @param permissions the permissions requested together; onAllGranted waits for a grant of
     *                    each of them.
     */
    public PermissionCallback(@NonNull String[] permissions) {
        Collections.addAll(pendingPermissions, permissions);
    }

    public abstract void onAllGranted();
    public abstract void onPermissionDenied(String permission);

    /**
     * Returning true treats a missing permission like a grant. Returning false cancels the group
     * and reports it as denied.
     */
    public synchronized boolean onPermissionNotFound(String permission) {
        // 权限找不到，记录日志
        Log.d(TAG, "Permission not found: " + permission);
        return true;
    }

    @CallSuper
    protected final synchronized boolean handleResultCode(@NonNull final String permission, final int resultCode) {
        if (resultCode == PackageManager.PERMISSION_GRANTED) {
            return dispatchResult(permission, PermissionResult.GRANTED);
        } else {
            return dispatchResult(permission, PermissionResult.DENIED);
        }
    }

    @CallSuper
    protected final synchronized boolean dispatchResult(@NonNull final String permission, final PermissionResult result) {
        // Removing a name that is not in the set changes nothing. A grant that arrives once the
        // set is already empty still triggers onAllGranted.
        pendingPermissions.remove(permission);

        if (result == PermissionResult.GRANTED) {
            // For a group of {CAMERA, RECORD_AUDIO}, a CAMERA grant leaves {RECORD_AUDIO} and
            // falls through to false. The RECORD_AUDIO grant then empties the set, posts
            // onAllGranted and returns true.
            if (pendingPermissions.isEmpty()) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onAllGranted();
                    }
                });
                return true;
            }

        } else if (result == PermissionResult.DENIED) {
            // A single denial finishes the callback, even if other permissions are still pending.
            new Handler(looper).post(new Runnable() {
                @Override
                public void run() {
                    onPermissionDenied(permission);
                }
            });
            return true;

        } else if (result == PermissionResult.NOT_FOUND) {
            boolean isCancelled = !onPermissionNotFound(permission);
            if (isCancelled) {
                new Handler(looper).post(new Runnable() {
                    @Override
                    public void run() {
                        onPermissionDenied(permission);
                    }
                });
                return true;
            } else {
                if (pendingPermissions.isEmpty()) {
                    new Handler(looper).post(new Runnable() {
                        @Override
                        public void run() {
                            onAllGranted(); // 全部授予
                        }
                    });
                    return true;
                }
            }
        }

        return false;
    }

}
