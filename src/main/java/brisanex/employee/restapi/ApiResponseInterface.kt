/*
 * Callback that receives a wrapped API result with a payload of any type.
 */
package brisanex.employee.restapi

interface ApiResponseInterface {
    fun getApiResponse(apiResponseManager: ApiResponseManager<*>)
}
