/*
 * Loads a collection's detail from the API and, for collection type 0, merges the response with
 * what the item cache and the session's local collection cache already hold. A request first reads
 * the cached version of the collection and sends it with the request. The response then either
 * refreshes the caches or, when it carries no detail object, is filled from the cached detail.
 * Cache lookups, the network call and the merge run on the io scheduler, and the observer receives
 * the merged bean on the Android main thread.
 */
package app.collection;

import com.obrerel.common.network.api.ApiManager;
import com.obrerel.common.network.api.ApiObserver;
import com.obrerel.model.Col;
import com.obrerel.model.ColDetail;
import com.obrerel.model.net.DetailColBean;
import com.obrerel.storage.cache.ItemCache;
import com.obrerel.storage.cache.LocalColCache;
import com.obrerel.storage.cache.UserSessionManager;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class ColDetailLoader {

    public static void requestColDetail(int colType, String colId, String localColId,
                                        int sortType, String sortOption, String collectionName,
                                        ApiObserver observer, String... colDesc) {

        // Type 0 requests drop the sort option: colType 0 sends null, and any other type sends
        // sortOption unchanged.
        String requestOption = colType == 0 ? null : sortOption;
        fetchColDetail(colType, colId, localColId, sortType, requestOption, collectionName, observer, colDesc);
    }

    /**
     * Builds and subscribes the chain at once and returns nothing, so results and errors reach the
     * caller only through the observer.
     */
    public static void fetchColDetail(int colType, String colId, String localColId,
                                      int sortType, String sortOption, String collectionName,
                                      ApiObserver observer, String... colDesc) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) {
                        Col col = ItemCache.getInstance().getColDetail(colId, localColId);
                        // With no cached entry the request carries version 0.
                        int version = col != null ? col.getVersion() : 0;
                        emitter.onNext(version);
                        emitter.onComplete();
                    }
                })
                .flatMap(version -> {
                    String countryCode = ItemCache.getInstance().getCacheCountryCode();
                    // Only the first optional description is sent; with none, or a null array, an
                    // empty string is sent instead.
                    String desc = colDesc != null && colDesc.length > 0 ? colDesc[0] : "";
                    return ApiManager.getApi().getColDetail(colType, sortType, colId, sortOption,
                            version, countryCode, collectionName, desc);
                })
                .doOnNext(detailBean -> {
                    // For colType 0 the response is merged with the cached collection detail
                    if (colType == 0) {
                        // A response without a detail object is completed from the cache;
                        // otherwise the fresh detail and its pages are written to the caches
                        // before being read back below.
                        if (detailBean.getDetailCol() == null) {
                            fillFromLocal(detailBean, colId);
                        } else {
                            saveDetailCol(detailBean, colType);
                        }

                        // Reads the cached detail by both ids; if one is found it replaces the
                        // response's detail object, so the observer sees the cached instance.
                        ColDetail colDetail = ItemCache.getInstance().getColDetail(colId, localColId);
                        if (colDetail != null) {
                            List musicsPage = ItemCache.getInstance().getMusicsPage(
                                    colDetail.getColID(), colDetail.getLocalColID(), colType);

                            // The stream count only moves up: cached 100 and response 120 give
                            // 120, while a response of 80 leaves 100.
                            if (detailBean.getDetailCol() != null &&
                                    detailBean.getDetailCol().getStreamCount() > colDetail.getStreamCount()) {
                                colDetail.setStreamCount(detailBean.getDetailCol().getStreamCount());
                            }

                            detailBean.setDetailCol(colDetail);

                            // If the cache has no music page, the response keeps the list it
                            // already carried.
                            if (musicsPage != null) {
                                detailBean.setMusics(musicsPage);
                            }

                            // Album pages are attached only for details of type 2, looked up by
                            // colId and the cached detail's version.
                            if (colDetail.getColType() == 2) {
                                List albumsPage = ItemCache.getInstance().getAlbumsPage(
                                        colId, colDetail.getVersion(), colType);
                                if (albumsPage != null) {
                                    detailBean.setAlbums(albumsPage);
                                }
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns without touching the bean when no detail is cached under colId alone, which leaves
     * its detail null. Each of the five counters keeps the larger of the response and cached
     * values, so the response never lowers a cached count.
     */
    static void fillFromLocal(DetailColBean detailBean, String colId) {
        ColDetail localDetail = ItemCache.getInstance().getColDetail(colId, null);
        if (localDetail == null) {
            return;
        }

        if (detailBean.getStreamCount() > localDetail.getStreamCount()) {
            localDetail.setStreamCount(detailBean.getStreamCount());
        }
        if (detailBean.getCollectCount() > localDetail.getCollectCount()) {
            localDetail.setCollectCount(detailBean.getCollectCount());
        }
        if (detailBean.getCommentCount() > localDetail.getCommentCount()) {
            localDetail.setCommentCount(detailBean.getCommentCount());
        }
        if (detailBean.getShareCount() > localDetail.getShareCount()) {
            localDetail.setShareCount(detailBean.getShareCount());
        }
        if (detailBean.getPreOrderCount() > localDetail.getPreOrderCount()) {
            localDetail.setPreOrderCount(detailBean.getPreOrderCount());
        }

        // The merged detail goes to the session's local collection cache when one exists,
        // otherwise through cacheColDetailPersistent on the item cache.
        LocalColCache localColCache = UserSessionManager.getInstance().getLocalColCache();
        if (localColCache != null) {
            localColCache.updateColDetail(localDetail);
        } else {
            ItemCache.getInstance().cacheColDetailPersistent(localDetail);
        }

        detailBean.setDetailCol(localDetail);

        // Unlike the merge in fetchColDetail, the cached music page is set even when null, which
        // replaces the response's list; pages are read with type 0.
        List musics = ItemCache.getInstance().getMusicsPage(
                localDetail.getColID(), localDetail.getLocalColID(), 0);
        detailBean.setMusics(musics);

        if (localDetail.getColType() == 2) {
            List albums = ItemCache.getInstance().getAlbumsPage(colId, localDetail.getVersion(), 0);
            detailBean.setAlbums(albums);
        }
    }

    /**
     * colType is forwarded as cacheDetail's sortType, so it becomes the last argument of the music
     * and album cache calls; when called from fetchColDetail it is 0.
     */
    static void saveDetailCol(DetailColBean detailBean, int colType) {
        cacheDetail(detailBean, colType);
    }

    /**
     * Requires a non-null detail in the bean, since its ids and local flag are read. The detail
     * goes to the session's local collection cache when one exists, otherwise through
     * cacheColDetail rather than the persistent call used by fillFromLocal.
     */
    private static void cacheDetail(DetailColBean detailBean, int sortType) {
        ColDetail colDetail = detailBean.getDetailCol();
        LocalColCache localColCache = UserSessionManager.getInstance().getLocalColCache();

        if (localColCache != null) {
            localColCache.updateColDetail(detailBean.getDetailCol());
        } else {
            ItemCache.getInstance().cacheColDetail(detailBean.getDetailCol());
        }

        if (detailBean.getMusics() != null) {
            // Music for local collections goes to the session's local cache when there is one;
            // otherwise it goes into the item cache under both ids.
            if (detailBean.getDetailCol().isLocalCol() && localColCache != null) {
                localColCache.updateMusicToLocal(colDetail, detailBean);
            } else {
                ItemCache.getInstance().cacheMusics(
                        colDetail.getColID(), colDetail.getLocalColID(),
                        detailBean.getMusics(), sortType);
            }
        }

        // Albums are stored under the detail's colId and version, matching the colId-and-version
        // lookup in fetchColDetail.
        if (detailBean.getAlbums() != null) {
            ItemCache.getInstance().cacheAlbumsPage(
                    colDetail.getColID(), colDetail.getVersion(),
                    detailBean.getAlbums(), sortType);
        }
    }
}
