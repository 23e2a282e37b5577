// Stand-in for the game's C++ side: RankGoogleServer's natives, which reach the game here without
// JNI (listed under shadows= in robolectric.properties).
package game;

import org.cocos2dx.cpp.RankGoogleServer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RankGoogleServer.class)
public class ShadowRankGoogleServer {
    @Implementation
    protected static void loginCallback(String loginSuccess) {
        Game.call("loginCallback", loginSuccess);
    }

    @Implementation
    protected static void mySocreReturn(String leadId, String rankStr) {
        Game.call("mySocreReturn", leadId, rankStr);
    }

    @Implementation
    protected static void topReturn(String leadId, String rankStr) {
        Game.call("topReturn", leadId, rankStr);
    }
}
