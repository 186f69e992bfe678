/*
 * Starts a Netty server on port 8098 with Jackson JSON content negotiation and one route that
 * serves person passwords from the data directory.
 */
package world.respect.server

import io.ktor.serialization.jackson.jackson
import io.ktor.server.application.*
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.host
import io.ktor.server.routing.*
import java.io.File
import world.respect.datalayer.SchoolDataSourceFile
import world.respect.server.routes.school.respect.respondPersonPasswords

fun main() {
    embeddedServer(Netty, port = 8098) { module(File("data")) }.start(wait = true)
}

fun Application.module(dataDir: File) {
    install(ContentNegotiation) { jackson() }
    routing {
        get("/api/school/respect/person/password") {
            // The request's host picks the subdirectory, so host localhost with data dir
            // target/data reads target/data/localhost/person-passwords.json.
            respondPersonPasswords { call -> SchoolDataSourceFile(File(dataDir, call.request.host())) }
        }
    }
}
