package com.alledor.draw.ui.main.bean;

import com.google.gson.Gson;

public final class TaskBeanKt {

    /**
     * Each call creates a new default Gson. A null bean yields the text "null".
     */
    public static final String toJson(TaskBean bean) {
        var gson = new Gson();
        return gson.toJson(bean);
    }
}
