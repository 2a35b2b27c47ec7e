package app.live.data;

/**
 * 添加歌曲的回调
 */
public interface AddMusicCallback {

    /**
     * 添加成功
     *
     * @param data 插入的id
     */
    void onSuccess(Object data);

    /**
     * 添加失败
     */
    void onFailure();
}
