package datasource

/** Where the chat module's repository reads its messages from; the repository holds one. */
interface ChatDataSource
