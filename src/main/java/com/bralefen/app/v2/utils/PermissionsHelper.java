/*
 * Shows a fixed set of four runtime permissions in a multi-choice dialog whose checkboxes reflect
 * the current grant state, and requests a permission when its row is tapped.
 * getPermissionConstants supplies the list, getPermissions resolves it to PermissionInfo entries
 * for labels, and getPermissionsState maps it to grant flags. Dialog rows are matched to
 * permissions by index into that list. When OK is pressed and none of the four is granted, a
 * second dialog says so.
 */
package com.bralefen.app.v2.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionsHelper {

    /**
     * Longer labels are cut to their first 20 characters; a 27-character label keeps characters 0
     * to 19.
     */
    private static final int MAX_PERMISSION_LABEL_LENGTH = 20;


    private static CharSequence[] getPermissionNames(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // getPermissions runs twice: once to size the array and again to fill it, each time asking
        // the PackageManager anew.
        CharSequence[] result = new CharSequence[getPermissions(context).size()];
        int i = 0;
        for (PermissionInfo p : getPermissions(context)) {
            CharSequence permissionLabel = p.loadLabel(packageManager);
            if (permissionLabel.length() > MAX_PERMISSION_LABEL_LENGTH)
                permissionLabel = permissionLabel.subSequence(0, MAX_PERMISSION_LABEL_LENGTH);
            result[i++] = permissionLabel;
        }
        return result;
    }

    private static List<PermissionInfo> getPermissions(Context context) {
        List<PermissionInfo> permissionInfos = new ArrayList<>();
        PackageManager packageManager = context.getPackageManager();
        for (String permission : getPermissionConstants(context)) {
            PermissionInfo permissionInfo = null;
            try {
                permissionInfo = packageManager.getPermissionInfo(permission, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                // A permission the PackageManager cannot resolve is logged and left out, so the
                // returned list can be shorter than the constant list.
                e.printStackTrace();
                continue;
            }
            permissionInfos.add(permissionInfo);
        }
        return permissionInfos;
    }

    /**
     * One flag per constant, in list order, which is the order the dialog uses to pre-check its
     * rows.
     */
    public static boolean[] getPermissionsState(Context context) {
        boolean[] result = new boolean[getPermissionConstants(context).size()];
        int i = 0;
        for (String permission : getPermissionConstants(context)) {
            result[i++] = isPermissionGranted(context, permission);
        }
        return result;
    }


    /**
     * The order here fixes the dialog row indexes; the click listener uses `which` to index this
     * list.
     */
    private static List<String> permissions = Arrays.asList(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.CALL_PHONE
    );

    /**
     * scan for activity.
     *
     * @param cont the cont
     * @return the activity
     */
    private static Activity scanForActivity(Context cont) {
        // Unwraps nested ContextWrapper layers recursively until it finds an Activity. It returns
        // null for null input or for a base context that is neither.
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());

        return null;
    }

    /**
     * Shows a dialog listing the permissions; selecting one requests it.
     *
     * @param context
     * @param requestText dialog title, or null for none
     */
    public static void show(final Context context, final String requestText) {
        // Builds the dialog from whatever context is given; only the row click needs an Activity,
        // found through scanForActivity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (requestText != null) {
            builder.setTitle(requestText);
        }
        builder.setMultiChoiceItems(getPermissionNames(context), getPermissionsState(context), new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Requests only the tapped permission with a fixed request code, whether the row
                // was checked or unchecked. The result goes to that activity's
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(scanForActivity(context), new String[]{getPermissionConstants(context).get(which)}, 23);
            }
        });

        // Set up the buttons
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list dialog is closed first, then the grant check runs against the state at
                // that moment.
                dialog.cancel();
                // The warning appears only when all four are not granted; a single granted
                // permission suppresses it.
                if (!isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE) && !isPermissionGranted(context, Manifest.permission.WRITE_CONTACTS) && !isPermissionGranted(context, Manifest.permission.READ_CONTACTS) && !isPermissionGranted(context, Manifest.permission.CALL_PHONE)) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("No Pemissions");
                    alertDialogBuilder.setMessage("You have not Selected any Permissions");
                    alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                }
            }
        });

        builder.create().show();
    }

    public static void show(final Context context) {
        show(context, null);
    }

    public static boolean areExplicitPermissionsRequired() {
        // Runtime permission prompts exist from API 23 (M) onward; below that, install-time grants
        // apply.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Returns the same shared list on every call.
     */
    public static List<String> getPermissionConstants(Context context) {
        return permissions;
    }

    /**
     * This method will check for permission denied or not
     *
     * @param context
     * @param permission
     * @return true if permission denied
     */
    public static boolean isPermissionDenied(Context context, String permission) {
        // PermissionChecker can also return PERMISSION_DENIED_APP_OP, so this and
        // isPermissionGranted can both be false for one permission.
        int granted = PermissionChecker.checkSelfPermission(context, permission);
        return (granted == PackageManager.PERMISSION_DENIED);
    }

    /**
     * This method will check for permission granted or not
     *
     * @param context
     * @param permission
     * @return true if permission granted
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        int granted = PermissionChecker.checkSelfPermission(context, permission);
        return (granted == PackageManager.PERMISSION_GRANTED);
    }


    /**
     * This method will check for permission granted or not
     * using ContextCompat
     *
     * @param context
     * @param permission
     * @return true if permission granted
     */
    public static boolean isPermissionGrantedLegacy(Context context, String permission) {
        // ContextCompat compares only the runtime grant, without PermissionChecker's app-op check,
        // so it can report granted where isPermissionGranted does not.
        int granted = ContextCompat.checkSelfPermission(context, permission);
        return (granted == PackageManager.PERMISSION_GRANTED);
    }

}
