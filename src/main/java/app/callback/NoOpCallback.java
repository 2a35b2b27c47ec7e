/*
 * Empty final implementation of Placeholder that declares no members of its own.
 */
package app.callback;

import com.obrerel.util.Placeholder;

public final class NoOpCallback implements Placeholder {
}
