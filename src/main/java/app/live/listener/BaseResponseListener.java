/*
 * Callback that receives a BaseResponse once it is available.
 */
package app.live.listener;

import com.obrerel.ui.live.model.bean.BaseResponse;

public interface BaseResponseListener {
    void onResponse(BaseResponse baseResponse);
}
