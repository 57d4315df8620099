// Stand-in for the PermissionItem of me.weyye.hipermission (not served by any registry here): one
// permission to ask for. The name and icon describe it to the user; the platform's own request
// dialog, which HiPermission uses here, shows its own text, so they are not kept.
package me.weyye.hipermission;

public class PermissionItem {

    final String permission;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
    }
}
