/*
 * Base class for share targets. Subclasses supply a tag, result handling and release. Callers set
 * the image, image path and listener, then call share. Its base version records the source and
 * rewrites the content URL host in place before the subclass builds its intent. buildShareUri
 * appends tracking parameters using each subclass's tag.
 */
package app.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.obrerel.ui.share.control.ShareContent;

import okhttp3.HttpUrl;

public abstract class ShareOption {
    protected Bitmap image;
    protected String imagePath;
    protected String source;

    protected ShareResultListener listener;
    protected int requestCode;

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Appends srModel with the subclass tag and srList=ANDROID after any existing query
     * parameters. For example, /song/7?x=1 with tag byTW gives
     * /song/7?x=1&srModel=byTW&srList=ANDROID.
     */
    public Uri buildShareUri(String url){
        Uri sr = Uri.parse(url);
        Uri.Builder builder = sr.buildUpon();
        builder.appendQueryParameter("srModel", getShareTag());
        builder.appendQueryParameter("srList","ANDROID");
        return builder.build();
    }

    public abstract void release();

    public String getSource() {
        return source;
    }

    public ShareResultListener getListener() {
        return listener;
    }

    public abstract String getShareTag();

    public int getRequestCode() {
        return requestCode;
    }

    public ShareOption(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Defaults to true; Messenger and Twitter override it with an installed-app check.
     */
    public boolean isAvailable() {
        return true;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Package-private, so only code in app.share can attach the result listener.
     */
    void setListener(ShareResultListener listener) {
        this.listener = listener;
    }

    public void share(ShareContent content, String source) {
        this.source = source;
        // Links on the ISP host are shared with the public host instead
        if (content != null && !TextUtils.isEmpty(content.getUrl())) {
            try {
                HttpUrl parse = HttpUrl.parse(content.getUrl());
                // HttpUrl.parse returns null for strings that are not http or https URLs, and the
                // content is then left unchanged.
                if (parse == null) {
                    return;
                }
                String host = parse.host();
                if (TextUtils.equals(host, "www-isp.musicshare.example")) {
                    parse = parse.newBuilder().host("www.musicshare.example").build();
                    content.setUrl(parse.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }
}
