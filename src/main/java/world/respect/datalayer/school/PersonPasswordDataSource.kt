/*
 * Declares how person passwords are listed, with an optional guid filter read from request query
 * parameters.
 */
package world.respect.datalayer.school

import io.ktor.http.Parameters
import world.respect.datalayer.school.model.PersonPassword
import world.respect.lib.dataloadstate.DataLoadState

interface PersonPasswordDataSource {

    data class GetListParams(val guid: String?) {
        companion object {
            /**
             * A missing guid parameter gives null, which means no filter.
             */
            fun fromParams(params: Parameters) = GetListParams(guid = params["guid"])
        }
    }

    suspend fun listAll(params: GetListParams): DataLoadState<List<PersonPassword>>
}
