package app.welnenix.main.model

/**
 * A titled section of a grouped list.
 */
class GroupData<T>(val title: String, val items: List<T>)
