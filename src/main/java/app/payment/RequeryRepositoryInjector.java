/*
 * Static helper that sets RequeryManager's repository; requeryTransaction calls that repository
 * directly.
 */
package app.payment;

import com.flutterwave.raveandroid.rave_remote.RemoteRepository;

public abstract class RequeryRepositoryInjector implements dagger.MembersInjector {

    public static void injectRepository(RequeryManager instance, RemoteRepository repo) {
        instance.requeryRepository = repo;
    }

}
