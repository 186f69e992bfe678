/*
 * Runs the person password route end to end on Ktor's test host, after writing a one-record JSON
 * file under target/data/localhost.
 */
package world.respect.server

import io.ktor.client.request.*
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.server.testing.testApplication
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

class PersonPasswordRouteTest {
    @Test
    fun servesPersonPasswords() = testApplication {
        val json = """[{"personGuid":"p1","authSalt":"s","authEncoded":"e"}]"""
        // The test client's default host is localhost, so the route reads this directory.
        File("target/data/localhost").apply { mkdirs() }.resolve("person-passwords.json").writeText(json)
        application { module(File("target/data")) }
        val path = "/api/school/respect/person/password"
        val response = client.get(path)
        assertEquals(json, response.bodyAsText())
        // A guid that matches no record filters to an empty list, which is expected as "[]".
        assertEquals("[]", client.get("$path?guid=nobody").bodyAsText())
        assertEquals(304, client.get(path) {
            // Sending back the first response's Last-Modified expects 304, since the file has not
            // changed.
            header(HttpHeaders.IfModifiedSince, response.headers[HttpHeaders.LastModified])
        }.status.value)
        // Host elsewhere has no data directory, and the test expects 404.
        assertEquals(404, client.get(path) { header(HttpHeaders.Host, "elsewhere") }.status.value)
    }
}
