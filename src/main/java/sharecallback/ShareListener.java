package sharecallback;

import com.drarelia.common.entity.share.ShareBean;

/**
 * The outcome of a share the user started, with the platform and the result state in the bean.
 */
public interface ShareListener {

    void onShareSuccess(ShareBean shareBean);

    void onShareError(ShareBean shareBean);

    void onShareCancel(ShareBean shareBean);

    /** The app of the chosen platform is not installed. */
    void onShareUninstall(ShareBean shareBean);
}
