package api3

import com.torsaria.support.net.ApiResponse

/**
 * A TaskApi answer after DecryptResponseInterceptor has turned it back into JSON, whatever its
 * data type.
 */
typealias DecryptedResponse = ApiResponse<*>
