package com.liveramp.ats.model

/** An identifier of the user, such as an email address; only its hash leaves the device. */
class LRIdentifierData(val identifier: String)
