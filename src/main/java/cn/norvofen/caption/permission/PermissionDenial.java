package cn.norvofen.caption.permission;

import java.util.List;

/** The permissions the user refused in one request. */
public class PermissionDenial {

    private final List<String> deniedPermissions;

    public PermissionDenial(List<String> deniedPermissions) {
        this.deniedPermissions = deniedPermissions;
    }

    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }
}
