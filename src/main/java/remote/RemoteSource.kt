package remote

/** The server side of the live-room module's repository, which Hilt sets on it. */
interface RemoteSource
