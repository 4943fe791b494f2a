package com.alledor.draw.ui.main.bean

/**
 * Each Int switch here is 1 for on, 0 for off.
 */
data class AdConfig(
    var adGenerate: AdGenerate = AdGenerate(0, 1),
    var adImageGenerate: AdGenerate = AdGenerate(0, 0),
    var adOpenApp: Int = 0, // 1开 0关
    var adProgress: Int = 1, // 1开 0关
    var adReGenerate: AdGenerate = AdGenerate(0, 0),
    var adSettings: Int = 1, // 1开 0关
    var adGenerateEntrance: Int = 1, // 1开 0关
    var adStyleList: Int = 1, // 1开 0关
    var adWatermark: Int =0, // 1开 0关
)
