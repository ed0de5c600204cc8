package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** Handed on with a storage permission request made through the upgrade activity. */
public interface PermissionCallback {
}
