/*
 * Exposes the SDK's consent, lifecycle, status and identifier operations as calls on a stateless
 * singleton, each forwarding its arguments to the core and returning the core's result unchanged.
 */
package ats.facade

import callback.CompletionHandlerCallback
import callback.IdentifierCallback

import com.liveramp.ats.model.LRAtsConfiguration
import com.liveramp.ats.model.LRIdentifierData
import com.liveramp.ats.model.SdkStatus

// Public entry point; every call is delegated to the shared SDK core instance.
public object AtsFacade {
    public fun setNoLegislationConsent(hasConsentForNoLegislation: Boolean): Unit = AtsCore.instance.setNoLegislationConsent(hasConsentForNoLegislation)
    public fun reset(): Unit = AtsCore.instance.reset()
    /**
     * Returns Unit, so the outcome of initialization can reach the caller only through the
     * supplied completion handler.
     */
    public fun initialize(lrConfiguration: LRAtsConfiguration, lrCompletionHandlerCallback: CompletionHandlerCallback): Unit = AtsCore.instance.initialize(lrConfiguration, lrCompletionHandlerCallback)
    public fun isReady(): Boolean = AtsCore.instance.isReady()
    public fun getSdkVersion(): String = AtsCore.instance.getSdkVersion()
    public fun getStatus(): SdkStatus = AtsCore.instance.getStatus()
    /**
     * Like initialize, this returns nothing, so any identifier result must come back through the
     * callback.
     */
    public fun submitIdentifier(id: LRIdentifierData, callback: IdentifierCallback): Unit = AtsCore.instance.submitIdentifier(id, callback)
}
