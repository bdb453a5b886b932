/*
 * Builds a lookup table indexed by each AppSecurityPermissions.State constant's ordinal, giving
 * NO_PERMS, DANGEROUS_ONLY, NORMAL_ONLY and BOTH the codes 1 to 4 for use in a switch. Each
 * assignment sits in its own try, so a constant absent at run time raises NoSuchFieldError and
 * leaves only its own slot at the array default of 0.
 */
package unnamed;

import com.qihoo360.mobilesafe.pcdaemon.AppSecurityPermissions;

public class AppSecurityPermissionsSwitchMap {
    public static final int[] $SwitchMap$com$qihoo360$mobilesafe$pcdaemon$AppSecurityPermissions$State = new int[AppSecurityPermissions.State.values().length];

    static {
        try {
            $SwitchMap$com$qihoo360$mobilesafe$pcdaemon$AppSecurityPermissions$State[AppSecurityPermissions.State.NO_PERMS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qihoo360$mobilesafe$pcdaemon$AppSecurityPermissions$State[AppSecurityPermissions.State.DANGEROUS_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qihoo360$mobilesafe$pcdaemon$AppSecurityPermissions$State[AppSecurityPermissions.State.NORMAL_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qihoo360$mobilesafe$pcdaemon$AppSecurityPermissions$State[AppSecurityPermissions.State.BOTH.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
