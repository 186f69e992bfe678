/*
 * Models the outcome of a data load, either ready data or a reason nothing loaded, each with
 * caching metadata.
 */
package world.respect.lib.dataloadstate

data class DataLoadMetaInfo(
    val lastModified: Long = -1,
    val etag: String? = null,
    val consistentThrough: Long? = null,
    val permissionsLastModified: Long? = null,
)

sealed class DataLoadState<T>(val metaInfo: DataLoadMetaInfo)

class DataReadyState<T>(val data: T, metaInfo: DataLoadMetaInfo) : DataLoadState<T>(metaInfo)

class NoDataLoadedState<T>(val reason: Reason) : DataLoadState<T>(DataLoadMetaInfo()) {
    enum class Reason { NOT_FOUND }
}
