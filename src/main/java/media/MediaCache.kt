package media

import java.io.File

/** Where the app keeps downloaded media: a directory in the app's cache. */
class MediaCache(val directory: File)
