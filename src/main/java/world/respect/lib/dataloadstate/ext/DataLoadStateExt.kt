/*
 * Turns the -1 lastModified sentinel into null so callers can leave out the Last-Modified header.
 */
package world.respect.lib.dataloadstate.ext

import world.respect.lib.dataloadstate.DataLoadState

fun DataLoadState<*>.lastModifiedForHttpResponseHeader(): Long? =
    metaInfo.lastModified.takeIf { it != -1L }
