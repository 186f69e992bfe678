/*
 * Tells whether an If-Modified-Since header is at or after a modification time; a missing header
 * gives false.
 */
package world.respect.server.util.ext

import io.ktor.http.*
import io.ktor.server.request.ApplicationRequest
import kotlin.time.Instant

fun ApplicationRequest.validateIfNotModifiedSince(lastModified: Instant): Boolean =
    headers[HttpHeaders.IfModifiedSince]?.fromHttpToGmtDate()?.let {
        // Compared in whole seconds, so a 10:00:00 header matches a 10:00:00.700 modification
        // time.
        it.timestamp / 1000 >= lastModified.epochSeconds
    } == true
