/*
 * Declares one suspending lookup that returns network-model details for a given number.
 */
package app.contacts

import com.im.contactapp.data.models.GenericNumberDetailNetworkModel

interface GenericNumberDataSource {
    suspend fun fetchNumberDetail(number: String): GenericNumberDetailNetworkModel
}
