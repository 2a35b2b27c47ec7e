package sharing;

/**
 * Reports what happens in a share dialog: that it was shown, and which share button was tapped
 * under which template.
 */
public interface ShareReporter {
    void reportImpress();

    void reportShareClick(String shareTemplate, String shareBtn);
}
