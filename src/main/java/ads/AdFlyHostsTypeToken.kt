package ads

import com.google.gson.reflect.TypeToken

/**
 * Gson type of the AdFly custom hosts map (name to host).
 */
class AdFlyHostsTypeToken : TypeToken<HashMap<String, String>>()
