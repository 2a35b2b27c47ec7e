package app.playercontrol;

/**
 * The code, description and data of one RemoteCommandStub command, as sendResult reports them.
 */
class CommandResult {
    final String code;
    final String desc;
    final String data;

    CommandResult(String code, String desc, String data) {
        this.code = code;
        this.desc = desc;
        this.data = data;
    }
}
