/*
 * Receives a liveness run's result, errors, status messages and saved local file details.
 */
package liveness.detect;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;

public interface LivenessCallback {
   
    void onResult(int biz, String msg, String msg_status);
    
    void onError(int status, String msg);
    
    void onStatus(String msg) ;
    
    void onFileSaved(MegliveLocalFileInfo info) ;
}
