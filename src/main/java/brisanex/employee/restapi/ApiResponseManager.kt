/*
 * Pairs a response payload with an integer type tag, so callbacks can tell results apart.
 */
package brisanex.employee.restapi

class ApiResponseManager<T>(var response: T, var type: Int)
