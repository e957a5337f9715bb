package flipboard.service

import flipboard.toolbox.usage.UsageEvent

class PrerollResult(val reason: UsageEvent.PrerollReason) {
    var adTagUri: String? = null
}
