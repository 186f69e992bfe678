/*
 * Serves a school's person-password list over HTTP. It lists records using filters parsed from the
 * query string, copies the load state's metadata into response headers, then picks one response.
 * Headers go out before any respond call, so 304 and error replies carry them too. The date check
 * runs first, then the ETag check, then the data, then 404, else 503.
 */
package world.respect.server.routes.school.respect

import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.toHttpDate
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.header
import io.ktor.server.response.respond
import io.ktor.server.routing.RoutingContext
import io.ktor.util.date.GMTDate
import kotlin.time.Instant

import world.respect.datalayer.SchoolDataSource
import world.respect.datalayer.school.PersonPasswordDataSource
import world.respect.lib.dataloadstate.DataReadyState
import world.respect.lib.dataloadstate.NoDataLoadedState
import world.respect.lib.dataloadstate.ext.lastModifiedForHttpResponseHeader
import world.respect.server.util.ext.validateIfNotModifiedSince

/**
 * The data source is resolved per request by passing the current call to the supplied function.
 */
suspend fun RoutingContext.respondPersonPasswords(
    schoolDataSource: (ApplicationCall) -> SchoolDataSource
) {
    val personPasswordDataSource = schoolDataSource(call).personPasswordDataSource
    val params = PersonPasswordDataSource.GetListParams.fromParams(call.request.queryParameters)

    val dataLoadState = personPasswordDataSource.listAll(params)

    dataLoadState.metaInfo.etag?.also {
        call.response.header(HttpHeaders.ETag, it)
    }

    // Epoch milliseconds or null; the same value feeds both the Last-Modified header and the
    // conditional check below.
    val lastModTimeStamp = dataLoadState.lastModifiedForHttpResponseHeader()

    lastModTimeStamp?.also {
        call.response.header(HttpHeaders.LastModified, GMTDate(it).toHttpDate())
    }

    dataLoadState.metaInfo.consistentThrough?.also {
        call.response.header("X-Consistent-Through", it.toString())
    }

    dataLoadState.metaInfo.permissionsLastModified?.also {
        call.response.header("X-Permissions-Last-Modified", it.toString())
    }

    // Conditional GET: answer 304 when the client's copy is still current
    if(lastModTimeStamp != null
        && call.request.validateIfNotModifiedSince(Instant.fromEpochMilliseconds(lastModTimeStamp))
    ) {
        call.respond(HttpStatusCode.NotModified)
    }else if(call.request.headers[HttpHeaders.IfNoneMatch] != null
        && call.request.headers[HttpHeaders.IfNoneMatch] == dataLoadState.metaInfo.etag) {
        // The header must equal the etag string exactly; a null etag never matches, since a
        // missing header is ruled out first.
        call.respond(HttpStatusCode.NotModified)
    }else if(dataLoadState is DataReadyState) {
        call.respond(dataLoadState.data)
    }else if(dataLoadState is NoDataLoadedState
        && dataLoadState.reason == NoDataLoadedState.Reason.NOT_FOUND
    ) {
        call.respond(HttpStatusCode.NotFound)
    }else {
        // Any state that is neither ready nor a NOT_FOUND no-data state gets 503.
        call.respond(HttpStatusCode.ServiceUnavailable)
    }
}
