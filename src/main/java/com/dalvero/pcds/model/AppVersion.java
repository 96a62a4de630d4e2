/*
 * Holds the version list parsed from the update server's response. Every field, including code and
 * forceupdate, is kept as a String, and fields missing from the JSON stay null.
 */
package com.dalvero.pcds.model;

import java.util.List;

/**
 * 更新服务器返回的版本信息（Gson 解析）
 */
public class AppVersion {

    /**
     * Null when the response has no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;
        private String remarks;
        private String forceupdate;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getForceupdate() {
            return forceupdate;
        }
    }
}
