package ads

/** The key/values of one ad request. */
class AdRequestParams(val values: Map<String, String>)
