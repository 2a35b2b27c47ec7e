package contacts.upload;

/**
 * Contacts upload that MainActivity schedules once startup is done. No API of the app takes a
 * contacts list and no code of the app reads contacts, so scheduling reads and sends nothing.
 */
public class ContactsUploader {

    public static void scheduleUpload() {
    }
}
