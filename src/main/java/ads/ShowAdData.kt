/*
 * Carries the source, form and placement that BaseAdWrapper.showAd copies into report info after a
 * successful show.
 */
package ads

import android.app.Activity

data class ShowAdData(
    var activity: Activity? = null,
    var source: String? = "",
    var form: String? = "",
    var placement: String? = "",
    )
