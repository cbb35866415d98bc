// Stand-in for the game's common SDK layer: holds the signed-in player's user info, which the game sets.
package com.rentano.game.easycommon;

public class ChannelHelper {
    private static ChannelHelper _instance;
    private UserInfo userInfo = new UserInfo(null, null);

    public static ChannelHelper getInstance() {
        if (_instance == null) {
            _instance = new ChannelHelper();
        }
        return _instance;
    }

    public UserInfo GetUserInfo() {
        return userInfo;
    }

    public void SetUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public static class UserInfo {
        private final String playerID;
        private final String serverID;

        public UserInfo(String playerID, String serverID) {
            this.playerID = playerID;
            this.serverID = serverID;
        }

        public String getPlayerID() {
            return playerID;
        }

        public String getServerID() {
            return serverID;
        }
    }
}
