// Part of the stand-in for the mylhyl Acp permission library (not served by any registry here):
// an invisible screen that asks the system for the missing permissions and reports the answer.
package com.mylhyl.acp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class PermissionActivity extends Activity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final int REQUEST_CODE = 0x5ac;
    private static final String EXTRA_ID = "acp_request_id";

    /** Requests waiting for an answer, by id; the listener can't travel in the Intent. */
    private static final SparseArray<Pending> PENDING = new SparseArray<>();
    private static int nextId;

    private static final class Pending {
        final AcpOptions options;
        final String[] permissions;
        final AcpListener listener;

        Pending(AcpOptions options, List<String> permissions, AcpListener listener) {
            this.options = options;
            this.permissions = permissions.toArray(new String[0]);
            this.listener = listener;
        }
    }

    static void start(Context context, AcpOptions options, List<String> missing,
                      AcpListener listener) {
        int id;
        synchronized (PENDING) {
            id = ++nextId;
            PENDING.put(id, new Pending(options, missing, listener));
        }
        Intent intent = new Intent(context, PermissionActivity.class).putExtra(EXTRA_ID, id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Pending pending;
    private boolean asked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synchronized (PENDING) {
            pending = PENDING.get(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        if (pending == null) {
            finish();
            return;
        }
        if (savedInstanceState != null && savedInstanceState.getBoolean("asked")) {
            asked = true;
            return; // recreated while the system asks: the answer still comes here
        }
        boolean refusedBefore = false;
        for (String permission : pending.permissions) {
            refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        if (!refusedBefore) {
            ask();
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(pending.options.rationaleMessage)
                .setCancelable(false)
                .setPositiveButton(pending.options.confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask();
                    }
                })
                .show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("asked", asked);
    }

    private void ask() {
        asked = true;
        ActivityCompat.requestPermissions(this, pending.permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String permission : pending.permissions) {
            boolean granted = false;
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permission.equals(permissions[i])) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (!granted) {
                denied.add(permission); // an interrupted request (empty answer) counts as denied
            }
        }
        synchronized (PENDING) {
            PENDING.remove(getIntent().getIntExtra(EXTRA_ID, 0));
        }
        Pending done = pending;
        pending = null;
        if (denied.isEmpty()) {
            done.listener.onGranted();
            finish();
            return;
        }
        done.listener.onDenied(denied);
        boolean deniedForGood = true;
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedForGood = false;
            }
        }
        if (!deniedForGood) {
            finish();
            return;
        }
        // The system will not ask again: offer the app's settings page.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(done.options.deniedMessage)
                .setPositiveButton(done.options.settingsText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                })
                .setNegativeButton(done.options.cancelText, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }
}
