package app.evrovia;

/**
 * The user action, URL, extra info and time of the last network diagnosis, kept in current so that
 * DiagnosisActivity.openDiagnosisFromCache can open the screen for it again.
 */
public class DiagnosisInfo {
    public static DiagnosisInfo current;

    public String act;
    public String url;
    public String info;
    public String time;

    public DiagnosisInfo(String act, String url, String info, String time) {
        this.act = act;
        this.url = url;
        this.info = info;
        this.time = time;
    }
}
