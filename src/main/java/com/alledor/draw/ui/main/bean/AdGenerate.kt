/*
 * Holds one ad switch (1 on, 0 off) and a freeTimes count.
 */
package com.alledor.draw.ui.main.bean

data class AdGenerate(var enable: Int = 0, // 1开 0关
                    var freeTimes: Int = 1)
