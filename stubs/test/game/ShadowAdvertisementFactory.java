// Stand-in for the game's C++ side: AdvertisementFactory's natives, which reach the game here
// without JNI (listed under shadows= in robolectric.properties).
package game;

import org.cocos2dx.cpp.AdvertisementFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AdvertisementFactory.class)
public class ShadowAdvertisementFactory {
    @Implementation
    protected static void RewardedVideoComplete(String type, int num) {
        Game.call("RewardedVideoComplete", type, num);
    }

    @Implementation
    protected static void RewardedVideoClose() {
        Game.call("RewardedVideoClose");
    }

    @Implementation
    protected static void RewardedVideoAdvLoaded() {
        Game.call("RewardedVideoAdvLoaded");
    }

    @Implementation
    protected static void EnterAdvShowCompelete(String data) {
        Game.call("EnterAdvShowCompelete", data);
    }

    @Implementation
    protected static void Gameexit() {
        Game.call("Gameexit");
    }
}
