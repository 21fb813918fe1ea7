// Stand-in for AndPermission (com.yanzhenjie.permission, served only for the pre-AndroidX support
// library): a runtime request with granted/denied actions, done through the platform (XXPermissions'
// stand-in does the asking).
package com.yanzhenjie.permission;

import android.content.Context;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public Runtime runtime() {
        return new Runtime(context);
    }

    public interface Action<T> {
        void onAction(T data);
    }

    public static final class Runtime {
        private final Context context;
        private String[] permissions = new String[0];
        private Action<List<String>> granted;
        private Action<List<String>> denied;

        Runtime(Context context) {
            this.context = context;
        }

        public Runtime permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Runtime permission(String[]... groups) {
            List<String> all = new ArrayList<>();
            for (String[] group : groups) all.addAll(Arrays.asList(group));
            return permission(all.toArray(new String[0]));
        }

        public Runtime onGranted(Action<List<String>> granted) {
            this.granted = granted;
            return this;
        }

        public Runtime onDenied(Action<List<String>> denied) {
            this.denied = denied;
            return this;
        }

        /** Granted action when every permission is granted, else the denied action. */
        public void start() {
            final List<String> asked = Arrays.asList(permissions);
            XXPermissions.with(context).permission(asked).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    if (all && granted != null) granted.onAction(permissions);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    if (denied != null) denied.onAction(permissions);
                }
            });
        }
    }
}
