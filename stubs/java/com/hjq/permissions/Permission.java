/* Small working replacement for XXPermissions' permission names, written from its callers; not the real library. */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final String READ_MEDIA_AUDIO = "android.permission.READ_MEDIA_AUDIO";

    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
