package app.webbridge;

import android.webkit.JavascriptInterface;

public class JavascriptBridge {
    private WebCallbackListener listener;
    public JavascriptBridge(WebCallbackListener listener){
        this.listener=listener;
    }
    public void setListener(WebCallbackListener listener){
        this.listener=listener;
    }
    @JavascriptInterface
    public void closeWebview(String name,String data){
        if (listener!=null)listener.closeWebview(name,data);
    }
    @JavascriptInterface
    public void getSign(String name,String data){
        if (listener!=null)listener.getSign(name,data);
    }
    @JavascriptInterface
    public void getUserId(String name,String data){
        if (listener!=null)listener.getUserId(name,data);
    }
    @JavascriptInterface
    public void getVersion(String name,String data){
        if (listener!=null)listener.getVersion(name,data);
    }
    @JavascriptInterface
    public void openAppLayer(String name,String data){
        if (listener!=null)listener.openAppLayer(name,data);
    }
    @JavascriptInterface
    public void openBalance(String name,String data){
        if (listener!=null)listener.openBalance(name,data);
    }
    @JavascriptInterface
    public void reloadGame(String name,String data){
        if (listener!=null)listener.reloadGame(name,data);
    }
}
