package jsbridge2;

/**
 * The page that hosts a Zego game: the game asks it (through JsBridge's "TO_CHARGE" message) to
 * open the wallet so the user can recharge.
 */
public interface ZegoGameHost {
    void onGameExit();
}
