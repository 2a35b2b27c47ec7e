package app.liveness;

import com.megvii.lv5.LivenessMode;

/**
 * What a session reports when the detector is ready: the liveness flow, and the biz token and
 * response code of the session.
 */
public class LivenessResult {
    public LivenessMode livenessMode;
    public Data data = new Data();
    public Response response = new Response();

    public static class Data {
        public String token;
    }

    public static class Response {
        public String code;
    }
}
