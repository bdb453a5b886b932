package com.qihoo360.mobilesafe.pcdaemon;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.content.pm.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSecurityPermissionsSwitchMap;

/**
 * The permissions an app asks for, split into dangerous and normal ones, as the PC daemon's scan
 * result shows them: dangerous first, one label a line.
 */
public class AppSecurityPermissions {

    public enum State {
        NO_PERMS, DANGEROUS_ONLY, NORMAL_ONLY, BOTH
    }

    private final PackageManager pm;
    private final List<String> dangerous = new ArrayList<String>();
    private final List<String> normal = new ArrayList<String>();

    /** An installed app. */
    public AppSecurityPermissions(Context context, String packageName) {
        pm = context.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String name : info.requestedPermissions) {
                    add(name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no permissions to show
        }
    }

    /** An APK file parsed by PackageParser. */
    public AppSecurityPermissions(Context context, PackageParser.Package pkg) {
        pm = context.getPackageManager();
        for (String name : pkg.requestedPermissions) {
            add(name);
        }
    }

    private void add(String name) {
        CharSequence label = name;
        boolean isDangerous = false;
        try {
            PermissionInfo info = pm.getPermissionInfo(name, 0);
            label = info.loadLabel(pm);
            isDangerous = (info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS;
        } catch (PackageManager.NameNotFoundException e) {
            // unknown permission: shown by its name as a normal one
        }
        (isDangerous ? dangerous : normal).add(label.toString());
    }

    public int getPermissionCount() {
        return dangerous.size() + normal.size();
    }

    private State getState() {
        if (dangerous.isEmpty()) {
            return normal.isEmpty() ? State.NO_PERMS : State.NORMAL_ONLY;
        }
        return normal.isEmpty() ? State.DANGEROUS_ONLY : State.BOTH;
    }

    public String getPermissionText() {
        List<String> lines = new ArrayList<String>();
        switch (AppSecurityPermissionsSwitchMap.$SwitchMap$com$qihoo360$mobilesafe$pcdaemon$AppSecurityPermissions$State[getState().ordinal()]) {
        case 2:
            lines.addAll(dangerous);
            break;
        case 3:
            lines.addAll(normal);
            break;
        case 4:
            lines.addAll(dangerous);
            lines.addAll(normal);
            break;
        default:
            break;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }
}
