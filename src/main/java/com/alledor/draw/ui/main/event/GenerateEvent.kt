/*
 * Event object that carries one selected InspirationsItemBean.
 */
package com.alledor.draw.ui.main.event

import com.alledor.draw.ui.main.bean.InspirationsItemBean

data class GenerateEvent(val inspirationsItemBean: InspirationsItemBean)
