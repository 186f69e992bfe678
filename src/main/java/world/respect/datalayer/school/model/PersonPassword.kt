/*
 * Holds one person's stored salt and encoded credential, keyed by person guid.
 */
package world.respect.datalayer.school.model

data class PersonPassword(
    val personGuid: String,
    val authSalt: String,
    val authEncoded: String,
)
