package app.live.listener;

import com.obrerel.ui.live.model.bean.LiveLevelUpgradeBean;

/**
 * Told when a level-up animation is downloaded and ready to play.
 */
public interface LevelAnimationListener {

    void onLevelUpgrade(LiveLevelUpgradeBean levelUpgrade);
}
