/*
 * Orders StyleBean items ascending by their priority, each converted with toInt before comparing.
 */
package com.alledor.draw.ui.main.fragment

import com.alledor.draw.ui.main.bean.StyleBean

class PriorityComparator : Comparator<StyleBean> {
    override fun compare(left: StyleBean, right: StyleBean): Int {
        return left.priority.toInt().compareTo(right.priority.toInt())
    }
}
