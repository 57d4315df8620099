// Stand-in for the PermissionCallback of me.weyye.hipermission (not served by any registry here):
// told of each permission granted or denied (with its index in the list asked for), then of the end
// of the request, or that the request was closed without an answer.
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
