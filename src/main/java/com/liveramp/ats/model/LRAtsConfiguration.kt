package com.liveramp.ats.model

class LRAtsConfiguration(val appId: String)
