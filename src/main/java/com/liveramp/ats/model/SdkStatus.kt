package com.liveramp.ats.model

enum class SdkStatus {
    NOT_INITIALIZED,
    READY,
    FAILED,
}
