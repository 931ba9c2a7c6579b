/* Small working replacement for XXPermissions' result callback, written from its callers; not the real library. */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /**
     * permissions: the granted ones; all: every requested permission was granted.
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * permissions: the denied ones; never: one of them was denied for good ("don't ask again").
     */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
