/*
 * Reads person password records from a JSON file in one directory and wraps them in a load state
 * that carries the file's modification time and an etag. SchoolDataSourceFile acts as its own
 * password source.
 */
package world.respect.datalayer

import com.fasterxml.jackson.module.kotlin.*
import java.io.File
import world.respect.datalayer.school.PersonPasswordDataSource
import world.respect.datalayer.school.model.PersonPassword
import world.respect.lib.dataloadstate.*

interface SchoolDataSource {
    val personPasswordDataSource: PersonPasswordDataSource
}

class SchoolDataSourceFile(private val dir: File) : SchoolDataSource, PersonPasswordDataSource {

    override val personPasswordDataSource get() = this

    override suspend fun listAll(params: PersonPasswordDataSource.GetListParams): DataLoadState<List<PersonPassword>> {
        val file = File(dir, "person-passwords.json")
        // A missing file gives NOT_FOUND with default meta info, so its lastModified is -1.
        if(!file.exists()) return NoDataLoadedState(NoDataLoadedState.Reason.NOT_FOUND)
        val lastModified = file.lastModified()
        val list = jacksonObjectMapper().readValue<List<PersonPassword>>(file).filter {
            params.guid == null || it.personGuid == params.guid
        }
        // The etag hashes the filtered list, so a guid filter can change it.
        return DataReadyState(list, DataLoadMetaInfo(lastModified, etag = "\"${list.hashCode()}\""))
    }
}
