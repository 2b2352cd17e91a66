package cn.smssdk;

/**
 * Stand-in for cn.smssdk.EventHandler (Mob SMSSDK, vendor-distributed, not served by any registry
 * here): the app overrides afterEvent to hear how a request to SMSSDK ended. It is called off the
 * main thread, as the real SDK calls it.
 */
public class EventHandler {

    public void afterEvent(int event, int result, Object data) {
    }
}
