package util;

import ai.ixtero.caption.comm.model.response.ZenreLioRoleBean;

import java.util.List;

/** Joins the names of the chosen characters for analytics ("character_list"). */
public class CharacterJoiner {

    /** Names in order, comma-separated; the -1 "add" placeholder and unnamed entries are left out. */
    public static String join(List<ZenreLioRoleBean> roles) {
        StringBuilder sb = new StringBuilder();
        if (roles == null) {
            return "";
        }
        for (ZenreLioRoleBean role : roles) {
            if (role == null || role.getId() < 0 || role.getRoleName() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(role.getRoleName());
        }
        return sb.toString();
    }
}
