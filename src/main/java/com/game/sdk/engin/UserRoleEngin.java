/*
 * Posts role data to user/role; dataType is sent as its decimal string, e.g. 2 becomes "2".
 * `FYGameSDK.setUserRole` runs it without reading the answer.
 */
package com.game.sdk.engin;

import android.content.Context;

public class UserRoleEngin extends BaseEngin<String> {

    public UserRoleEngin(Context context, int dataType, String userId, String roleId, String roleName, String serverId,
                         String serverName, String roleLevel, String partyName) {
        super(context, "user/role", String.class, "dataType", String.valueOf(dataType), "userId", userId, "roleId", roleId,
                "roleName", roleName, "serverId", serverId, "serverName", serverName, "roleLevel", roleLevel, "partyName", partyName);
    }
}
