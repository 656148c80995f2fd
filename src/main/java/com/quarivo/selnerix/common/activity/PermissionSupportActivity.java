/*
 * Base activity that sends runtime permission results to a PermissionHelper and tells subclasses
 * when a permission is granted. onCreate creates the helper, whose grant callback calls the
 * subclass's onPermissonGranted. onRequestPermissionsResult passes request codes the helper claims
 * to the helper, together with the subclass's anchor view, and passes all other codes to the
 * superclass. The helper is non-null only from onCreate until onDestroy clears it.
 */
package com.quarivo.selnerix.common.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.quarivo.selnerix.common.BaseActivity;
import com.quarivo.selnerix.util.permission.PermissionHelper;

public abstract class PermissionSupportActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private PermissionHelper permissionHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionHelper = new PermissionHelper(this) {
            @Override
            public void onPermissonGranted() {
                PermissionSupportActivity.this.onPermissonGranted();
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        permissionHelper = null;
    }

    protected abstract View getViewAnchor();

    protected abstract void onPermissonGranted();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The anchor view is fetched when the result arrives, so getViewAnchor must return a view
        // that exists at that point.
        if (permissionHelper.isMyPermission(requestCode)) {
            permissionHelper.onRequestPermissionsResult(getViewAnchor(), requestCode, permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public PermissionHelper getPermissionHelper() {
        return permissionHelper;
    }
}
