// Stand-in for MobTech SMSSDK's EventHandler (not served): receives SMSSDK results, on a background thread.
package cn.smssdk;

public class EventHandler {

    /** event: SMSSDK.EVENT_*; result: SMSSDK.RESULT_*; data: see SMSSDK. */
    public void afterEvent(int event, int result, Object data) {
    }
}
